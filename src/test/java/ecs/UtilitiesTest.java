/*
 * Tests the shared utilities: appending to and deleting the log, Time's range checks, comparison
 * and padding, Helper's random range, padding, file names, properties and HTML entities, and
 * IOHelper's fixed-length strings and bitmap loading. Native graphics let real PNG files be
 * written and decoded on the JVM.
 */
package ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import ecs.exceptions.IllegalTimeException;
import ecs.helper.Helper;
import ecs.helper.IOHelper;
import ecs.util.Logger;
import ecs.util.Time;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * ecs.util.Logger and Time, ecs.helper.Helper and IOHelper. Robolectric for the bitmap decoding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilitiesTest {

	/**
	 * Each test gets an empty folder that is deleted afterwards, so log and data files never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Helper helper = Helper.getInstance();
	private final IOHelper io = IOHelper.getInstance();

	@Test
	public void loggerAppendsLinesAndDeletesTheLog() throws Exception {
		String log = new File(tmp.getRoot(), "app.log").getPath();
		Logger.getInstance().log(log, "one", "two");
		// The second call appends rather than overwrites, and each argument becomes its own line.
		Logger.getInstance().log(log, "three");
		assertEquals(Arrays.asList("one", "two", "three"), Files.readAllLines(new File(log).toPath()));
		Logger.getInstance().deleteLog(log);
		assertFalse(new File(log).exists());
	}

	@Test
	public void timeChecksRangesComparesAndPads() throws Exception {
		// Each row breaks one rule, with messages giving the expected text in the same order; the
		// first row also has minute 70 yet expects the negative-field message, so that check must
		// come first.
		int[][] wrong = { { -1, 70, 0 }, { 24, 0, 0 }, { 0, 60, 0 }, { 0, 0, 60 } };
		String[] messages = { "Time nu poate avea campuri negative !", "Ora nu poate depasi valoare 23 !",
				"Minutele sau Secundele nu pot depasi valoarea 59 !", "Minutele sau Secundele nu pot depasi valoarea 59 !" };
		for (int i = 0; i < wrong.length; i++) {
			try {
				new Time(wrong[i][0], wrong[i][1], wrong[i][2]);
				fail(Arrays.toString(wrong[i]));
			} catch (IllegalTimeException e) {
				assertEquals(messages[i], e.getMessage());
			}
		}
		Time t = new Time(7, 5, 30);
		assertEquals("07:05:30", t.toString());
		assertEquals("07:05", t.getShortTime());
		assertEquals("23:59:59", new Time(23, 59, 59).toString());
		assertEquals(0, t.compareTo(new Time(7, 5, 30)));
		assertTrue(t.equals(new Time(7, 5, 30)));
		assertFalse(t.equals(new Time(7, 5, 31)));
		assertFalse(t.equals(null));
		assertFalse(t.equals("07:05:30"));
		assertTrue(new HashSet<Time>(Arrays.asList(t)).contains(new Time(7, 5, 30)));
		// Each later time differs in one field only, so compareTo must weigh hour, then minute,
		// then second, and return exactly -1 or 1.
		Time[] later = { new Time(8, 0, 0), new Time(7, 6, 0), new Time(7, 5, 31) };
		for (Time l : later) {
			assertEquals(-1, t.compareTo(l));
			assertEquals(1, l.compareTo(t));
		}
	}

	@Test
	public void helperRandomStringsFilesPropertiesAndHtml() throws Exception {
		// Marking seen[value - 3] over 300 draws expects 3, 4 and 5 all to appear; a value outside
		// 3 to 5 would throw ArrayIndexOutOfBoundsException.
		boolean[] seen = new boolean[3];
		for (int i = 0; i < 300; i++)
			seen[helper.random(3, 5) - 3] = true;
		assertTrue(seen[0] && seen[1] && seen[2]);

		assertEquals("abc  ", helper.stringFixer("abc", 5));
		assertEquals("abc", helper.stringFixer("abcdef", 3));

		// Only the last dot counts, giving .gz and sea.tar; a name without a dot has an empty
		// extension and stays whole.
		assertEquals(".gz", helper.getFileExtension(new File("maps/sea.tar.gz")));
		assertEquals("", helper.getFileExtension(new File("maps/README")));
		assertEquals("sea.tar", helper.removeFileExtension(new File("maps/sea.tar.gz")));
		assertEquals("README", helper.removeFileExtension(new File("maps/README")));

		Properties p = new Properties();
		p.setProperty("rank", "Captain");
		p.setProperty("sound", "on");
		String path = new File(tmp.getRoot(), "game.properties").getPath();
		helper.saveProperties(p, path);
		assertEquals(p, helper.loadProperties(path));

		// Numeric entities decode with or without leading zeros, and &bull; becomes " ~ ".
		assertEquals("<b> & \"x\" 'y' a ~ b", helper.removeHtmlCharacters("&lt;b&gt; &amp; &quot;x&quot; &#39;y&#039; a&bull;b"));
		// named and numeric entities give their character; dashes then become "-" as the last lines ask
		assertEquals("B\u00e4r 5 \u20ac, \u00c9t\u00e9 \u00a9 \u00df - \u2122", helper.removeHtmlCharacters("B&auml;r 5 &euro;, &Eacute;t&#233; &copy; &szlig; &ndash; &#153;"));
	}

	@Test
	public void ioHelperFixedLengthStringsAndBitmaps() throws Exception {
		String path = new File(tmp.getRoot(), "data").getPath();
		DataOutputStream out = io.getOutputStream(path);
		// "abc" is padded to 6 and "toolong" cut to 4, so reading with the same lengths returns
		// them without the padding.
		io.writeString(out, "abc", 6);
		io.writeString(out, "toolong", 4);
		out.close();
		DataInputStream in = io.getInputStream(path);
		assertEquals("abc", io.readString(in, 6));
		assertEquals("tool", io.readString(in, 4));
		in.close();

		String png = new File(tmp.getRoot(), "image.png").getPath();
		try (FileOutputStream f = new FileOutputStream(png)) {
			Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		Bitmap full = io.getBitmapFromFile(png);
		assertEquals("800x400", full.getWidth() + "x" + full.getHeight());
		// Ratios 8 and 4: the smaller one, 4, is the sample size.
		Bitmap scaled = io.getBitmapFromFile(png, 100, 100);
		// Sample size 4 divides both sides, 800 / 4 = 200 and 400 / 4 = 100, so the height still
		// reaches the requested 100.
		assertEquals("200x100", scaled.getWidth() + "x" + scaled.getHeight());
	}

}
