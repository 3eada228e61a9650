/*
 * Robolectric tests for AlertHelper and AdHelper. Dialogs are read back through ShadowAlertDialog
 * after idling the main looper, and Ok is the neutral button. The class configuration gives an 800
 * dp wide mdpi screen; two tests override the qualifiers to reach the smaller banner sizes.
 */
package ecs.helper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** AlertHelper's dialogs; AdHelper's banner, the widest of 728, 468, 320 dp that fits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HelpersTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own started activity and a
     * finish() in one test does not reach the next.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AlertHelper helper = new AlertHelper(activity);
    /**
     * Counts the runs of tasks set with setAAT.
     */
    private int runs;

    /** The dialog now on screen, checked for its title and message. */
    private static AlertDialog shown(String title, String message) {
        // Idling first runs posted work, so a dialog requested from another thread is on screen
        // before it is read.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling again lets the click's handler, including any pending task or finish, run before
        // the checks.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void infoWarningAndErrorShowTheirTitleAndMessage() {
        helper.info("Can not quit now.");
        ok(shown("INFO", "Can not quit now."));
        helper.warning("Low battery");
        ok(shown("WARNING", "Low battery"));
        helper.error("No network");
        ok(shown("ERROR", "No network"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void andExitFormsFinishTheActivityOnOk() {
        helper.infoAndExit("Bye");
        AlertDialog dialog = shown("INFO", "Bye");
        assertFalse(activity.isFinishing());
        ok(dialog);
        assertTrue(activity.isFinishing());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        new AlertHelper(other).errorAndExit("Broken");
        ok(shown("ERROR", "Broken"));
        assertTrue(other.isFinishing());
    }

    @Test
    public void taskRunsOnceOnTheNextConfirmedDialogOnly() {
        helper.setAAT(() -> runs++);
        helper.info("first");
        AlertDialog dialog = shown("INFO", "first");
        assertEquals(0, runs);
        ok(dialog);
        assertEquals(1, runs);
        helper.warning("second");
        ok(shown("WARNING", "second"));
        // The task is gone after its one run, so the next confirmed dialog does not run it again.
        assertEquals(1, runs);
    }

    @Test
    public void dialogWaitsForOkComesFromAnyThreadAndNeverShowsOnAFinishingActivity() throws Exception {
        // The dialog is requested on a worker thread that has ended before the main looper is
        // idled.
        Thread worker = new Thread(() -> helper.error("from the network"));
        worker.start();
        worker.join();
        AlertDialog dialog = shown("ERROR", "from the network");
        dialog.onBackPressed(); // not cancelable: only Ok closes it
        assertTrue(dialog.isShowing());
        ok(dialog);
        helper.setAAT(() -> runs++);
        // Once the activity is finishing, infoAndExit must neither show a dialog nor run the
        // pending task: the latest dialog is still the earlier one and runs stays 0.
        activity.finish();
        helper.infoAndExit("too late");
        shadowOf(getMainLooper()).idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, runs);
    }

    @Test
    public void adMobIsALeaderboardWithItsUnitAndBackgroundOnA800PixelScreen() {
        // 800 dp at mdpi is 800 px, enough for the 728 dp leaderboard; the colour passed in
        // becomes the ad's background.
        AdView ad = AdHelper.getInstance().getAdMob(activity, "unit-7", false, Color.BLUE);
        assertEquals("unit-7", ad.getAdUnitId());
        assertSame(AdSize.LEADERBOARD, ad.getAdSize());
        assertEquals(Color.BLUE, ((ColorDrawable) ad.getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w600dp-h400dp-land-hdpi") // 900 px: a leaderboard needs 1092
    public void adMobIsAFullBannerWhenTheLeaderboardDoesNotFitAtTheDensity() {
        // Without a colour argument the ad has no background.
        AdView ad = AdHelper.getInstance().getAdMob(activity, "unit-7", true);
        assertSame(AdSize.FULL_BANNER, ad.getAdSize());
        assertNull(ad.getBackground());
    }

    @Test
    @Config(qualifiers = "w400dp-h300dp-land-xhdpi") // 800 px: a full banner needs 936
    public void adMobIsABannerOnANarrowScreen() {
        assertSame(AdSize.BANNER, AdHelper.getInstance().getAdMob(activity, "unit-7", true).getAdSize());
    }
}
