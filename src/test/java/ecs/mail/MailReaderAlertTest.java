package ecs.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import ecs.helper.AlertHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * MailReader's ERROR and WARNING lines shown to the user. There is no way to disable them again,
 * so each test enables them with a fresh AlertHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class MailReaderAlertTest {

	private final MailReader reader = MailReader.getInstance();

	/** Enables the alerts, then logs an ERROR (no account file), a WARNING and plain lines. */
	private void logErrorAndWarning(boolean isToast) {
		reader.enableWarningsAndErrors(new AlertHelper(Robolectric.buildActivity(Activity.class).setup().get()), isToast);
		reader.getInbox(new Vector<Mail>(), "/nonexistent/account");
		reader.log("WARNING: low battery");
	}

	@Test
	public void errorsAndWarningsShowAsToasts() {
		logErrorAndWarning(true);
		assertTrue(ShadowToast.showedToast("ERROR\nMail account not setup."));
		assertTrue(ShadowToast.showedToast("WARNING\nlow battery"));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void errorsAndWarningsShowAsDialogs() {
		logErrorAndWarning(false);
		List<String> shown = new Vector<String>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			shown.add(shadowOf((AlertDialog) d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage());
		assertEquals(Arrays.asList("ERROR: Mail account not setup.", "WARNING: low battery"), shown);
		assertEquals(0, ShadowToast.shownToastCount());
	}

}
