/*
 * Robolectric tests that start each screen of the app on an 800x480 landscape mdpi display, let
 * the main looper's clock run through its slide-ins and fades, and then check what shows. Small
 * helpers feed touches to views, read texts and visibility into short strings, take the next
 * started intent, and check painted backgrounds. Before each test, every raw sound gets a known
 * duration, and every media player created is recorded in order, so music() can report the menu
 * music's states. Most timings are absolute: a test idles until a set number of milliseconds after
 * start, then asserts.
 */
package eu.torletec.droid.sonarpatrol;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ecs.ui.Label;
import ecs.ui.RLayout;
import eu.torletec.droid.sonarpatrol.ui.Cell;
import eu.torletec.droid.sonarpatrol.utils.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Each screen from its start on a supported landscape screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ScreensTest {

    /**
     * Fill and border colours that assertPainted compares against a view's GradientDrawable
     * background.
     */
    private static final int GREEN = Color.rgb(0, 100, 0), SAGE = Color.rgb(143, 188, 143),
            OLIVE = Color.rgb(85, 107, 47), PALE = Color.parseColor("#98FB98");

    /**
     * The test application's default preferences; tests write SOUND_FX and the STATS_ counters
     * here before they build a screen.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Filled by the create listener in the order players are made, so index 0 is the oldest
     * player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void sounds() throws Exception {
        // This must run before any screen creates a player, so that every res/raw sound already
        // has a duration on record.
        Sounds.register(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles until ms after start: an animation's first frame runs it to its end, clock and all. */
    private static void until(long start, long ms) {
        // Idles only the time that remains, and never a negative amount: with start 1000, ms 2400
        // and the clock at 3000, it idles 400 ms.
        idle(Math.max(0, start + ms - SystemClock.uptimeMillis()));
    }

    private static <T extends Activity> T start(Class<T> screen, long slideIn) {
        // setup() takes the activity through create, start, resume and visible.
        T activity = Robolectric.buildActivity(screen).setup().get();
        // The extra 100 ms lets the last frame of the slide-in and any posted tasks run.
        idle(slideIn + 100);
        return activity;
    }

    private static void touch(View view, int... actions) {
        for (int action : actions) {
            // This is a single-point event at (1, 1), inside the view's bounds, with zero down and
            // event times.
            MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static String text(Activity activity, int... ids) {
        StringBuilder s = new StringBuilder();
        // Each id must name a TextView, and the texts are joined with single spaces, so two title
        // views give "Sonar Patrol".
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        return s.toString();
    }

    /** V for each visible view, - for the others. */
    private static String shown(Activity activity, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(activity.findViewById(id).getVisibility() == View.VISIBLE ? 'V' : '-');
        return s.toString();
    }

    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // An explicit intent gives its short class name, such as ".Menu", and an implicit one
        // gives its action. Each call takes the next intent off the shadow's queue, and it returns
        // null when none is left.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    /** The states of the menu music's players (res/raw/intro), oldest first. */
    private String music() {
        // Players that play other sounds are left out, so a result such as "[END, STARTED]" means
        // the first intro player ended and a second one plays.
        return players.stream().filter(p -> p.getSourceResId() == R.raw.intro).map(p -> p.getState().name()).toList().toString();
    }

    private static void assertPainted(View view, int colour, int border) {
        GradientDrawable paint = (GradientDrawable) view.getBackground();
        // The fill is stored as a two-stop gradient of the same colour, and the border must be 2
        // wide.
        assertArrayEquals(new int[] {colour, colour}, paint.getColors());
        assertEquals(border, shadowOf(paint).getStrokeColor());
        assertEquals(2, shadowOf(paint).getStrokeWidth());
    }

    private static void assertBackSlidesOut(Activity activity, int screen, long ms) {
        // The back press must not finish at once; the screen first slides out over ms, and only
        // then does the activity finish with its screen view hidden.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(ms + 100);
        assertTrue(activity.isFinishing());
        assertEquals("-", shown(activity, screen));
    }

    /** The menu after its slide-in; with sound, SOUND_FX keeps its default. */
    private ActivityController<Menu> menu(boolean sound) {
        // Only the off case is written; commit() stores it before the menu is built.
        if (!sound) prefs.edit().putBoolean("SOUND_FX", false).commit();
        ActivityController<Menu> menu = Robolectric.buildActivity(Menu.class).setup();
        // 2100 ms covers the menu's slide-in.
        idle(2100);
        return menu;
    }

    @Test
    public void introSlidesTheTextsInFadesTheTitlesInAndOpensTheMenu() {
        // The clock is read before the build, so each until() below counts from the intro's
        // creation.
        long t0 = SystemClock.uptimeMillis();
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        int[] texts = {R.id.intro_text1, R.id.intro_text2, R.id.intro_text3, R.id.intro_screen2};
        // At 2400 ms no text has slid in yet, by 7900 ms the first three have, and by 13100 ms all
        // four and both titles show.
        until(t0, 2400);
        assertEquals("----", shown(intro, texts));
        until(t0, 7900);
        assertEquals("VVV-", shown(intro, texts));
        intro.onBackPressed(); // ignored while the intro plays
        until(t0, 13100);
        assertEquals("VVVV", shown(intro, texts));
        assertEquals("Sonar Patrol", text(intro, R.id.intro_title1, R.id.intro_title2));
        assertEquals("VV", shown(intro, R.id.intro_title1, R.id.intro_title2));
        until(t0, 18400);
        assertNull(started(intro));
        // The two checks at 18400 and 18600 ms bracket the moment the intro opens the menu.
        until(t0, 18600);
        assertEquals(".Menu", started(intro));
        assertFalse(intro.isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h320dp-land")
    public void introOnASmallScreenShowsTheNoSupportScreenThatBackLeaves() {
        // The 20000 ms idle runs past the whole intro timeline, yet no menu is started on this
        // screen.
        Intro intro = start(Intro.class, 20000);
        assertEquals("V", shown(intro, R.id.no_support_label));
        assertNull(started(intro));
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
    }

    @Test
    @Config(qualifiers = "w752dp-h432dp-land-mdpi")
    public void introAllows48DpLessThan800By480() {
        // At 752x432, which is 48 dp short of 800x480 on each side, the no-support label is not in
        // the view tree at all.
        assertNull(start(Intro.class, 0).findViewById(R.id.no_support_label));
    }

    @Test
    public void menuSlidesInAndStartsTheMusic() {
        Menu menu = menu(true).get();
        assertEquals("V", shown(menu, R.id.menu_screen));
        assertEquals("[STARTED]", music());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        Menu menu = menu(true).get();
        // A down followed by a cancel is not a click, so nothing may start.
        touch(menu.findViewById(R.id.menu_play), ACTION_DOWN, ACTION_CANCEL);
        assertNull(started(menu));
        StringBuilder screens = new StringBuilder();
        // Each click starts one screen, and started() takes that intent off the queue, so the
        // names join in button order.
        for (int button : new int[] {R.id.menu_play, R.id.menu_stats, R.id.menu_help, R.id.menu_about}) {
            touch(menu.findViewById(button), ACTION_DOWN, ACTION_UP);
            screens.append(started(menu));
        }
        assertEquals(".Game.Career.Help.About", screens.toString());
    }

    @Test
    public void menuSoundFxTogglesSavesAndTheMusicFollows() {
        Menu menu = menu(false).get();
        // With SOUND_FX off at start, no intro player has been created at all.
        assertEquals("[]", music());
        View sfx = menu.findViewById(R.id.menu_sfx);
        touch(sfx, ACTION_DOWN, ACTION_UP);
        assertEquals("Sound FX ON", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("SOUND_FX", false));
        assertEquals("[STARTED]", music());
        touch(sfx, ACTION_DOWN, ACTION_UP);
        assertEquals("Sound FX OFF", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("SOUND_FX", true));
        // The same single player has gone to END, and turning sound off does not create a new one.
        assertEquals("[END]", music());
    }

    @Test
    public void menuExitAndBackCloseTheTask() {
        Menu menu = menu(true).get();
        touch(menu.findViewById(R.id.menu_exit), ACTION_DOWN, ACTION_UP);
        assertTrue(menu.isFinishing());
        // A second menu with sound adds a second intro player, so both exits leave two ended
        // players.
        menu = menu(true).get();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertEquals("[END, END]", music());
    }

    @Test
    public void menuGlassAndWavesRepaintOnlyWhileResumed() {
        ActivityController<Menu> menu = menu(true);
        ViewGroup screen = menu.get().findViewById(R.id.menu_screen);
        // The sonar glass and the screen's first and third children are checked.
        View[] views = {menu.get().findViewById(R.id.menu_sonar_glass), screen.getChildAt(0), screen.getChildAt(2)};
        // In round 0 the menu is resumed, so each view must be invalidated within one second.
        // After pause() in round 1, none may be.
        for (int round = 0; round < 2; round++) {
            for (View view : views) shadowOf(view).clearWasInvalidated();
            idle(1000);
            for (View view : views) assertEquals(round == 0, shadowOf(view).wasInvalidated());
            menu.pause();
        }
    }

    @Test
    public void menuMusicPlaysOnThroughCareerAndRestartsAfterTheOtherScreens() {
        ActivityController<Menu> menu = menu(true);
        touch(menu.get().findViewById(R.id.menu_stats), ACTION_DOWN, ACTION_UP);
        // Coming back from the career screen keeps the first player running.
        menu.pause().resume();
        assertEquals("[STARTED]", music());
        touch(menu.get().findViewById(R.id.menu_help), ACTION_DOWN, ACTION_UP);
        // Opening help ends the music at once, and the resume after it creates a new player.
        assertEquals("[END]", music());
        menu.pause().resume();
        assertEquals("[END, STARTED]", music());
    }

    /** The rank the insignia draws. */
    private static int rank(Activity career) {
        // Reads the insignia's private rank field by reflection.
        return ReflectionHelpers.getField(career.findViewById(R.id.career_rank_insignia), "rank");
    }

    @Test
    public void careerShowsTheStatsAndTheRank() {
        // These values give 12 patrols, 9 victories and 12 - 9 = 3 defeats, a score of 9 * 100 /
        // 12 = 75, and rank 7.
        prefs.edit().putInt("STATS_T", 12).putInt("STATS_W", 9).putInt("STATS_R", 7).commit();
        Career career = start(Career.class, 1000);
        assertEquals("V", shown(career, R.id.career_screen));
        assertEquals("12 9 3 75", text(career, R.id.stats_data_p2, R.id.stats_data_v2, R.id.stats_data_d2, R.id.stats_data_s2));
        assertEquals(7, rank(career));
        assertEquals("Chief\nPetty Officer", text(career, R.id.career_rank_title));
    }

    @Test
    public void careerWithoutPatrolsShowsZerosAndTheFirstRank() {
        Career career = start(Career.class, 0);
        // With no stored stats, every shown count is zero and the rank is 1.
        assertEquals("0 0 0", text(career, R.id.stats_data_p2, R.id.stats_data_d2, R.id.stats_data_s2));
        assertEquals(1, rank(career));
        assertEquals("Seaman\nRecruit", text(career, R.id.career_rank_title));
    }

    @Test
    public void careerBackSlidesOutAndFinishes() {
        assertBackSlidesOut(start(Career.class, 1000), R.id.career_screen, 1000);
    }

    @Test
    public void helpBuildsTheManualAndDrawsTheBoardsOnceSlidIn() {
        // Only create() runs here, so the manual is built but the screen has not slid in and the
        // boards hold no cells yet.
        ActivityController<Help> controller = Robolectric.buildActivity(Help.class).create();
        Help help = controller.get();
        ViewGroup manual = help.findViewById(R.id.help_manual);
        StringBuilder kinds = new StringBuilder(); // T title, P text box, N board N beside its text
        List<Board> boards = new ArrayList<>();
        for (int i = 0; i < manual.getChildCount(); i++) {
            View box = manual.getChildAt(i);
            if (box instanceof RLayout) {
                // Each board box is an RLayout with the board as child 0 and its text after it.
                Board board = (Board) ((RLayout) box).getChildAt(0);
                boards.add(board);
                kinds.append(board.getId());
                assertEquals(0, board.getChildCount());
            } else {
                // White text marks a section title; any other colour marks a text box.
                kinds.append(((Label) box).getCurrentTextColor() == Color.WHITE ? 'T' : 'P');
            }
        }
        // The boards appear in id order 7, 1, 2, 3, 5, 4, 6, and then 8 by itself later.
        assertEquals("TPTP7123546T8PTPTP", kinds.toString());
        assertEquals("Your Patrol", ((Label) manual.getChildAt(0)).getText().toString());
        assertPainted(help.findViewById(R.id.help_title), GREEN, Color.BLACK);
        assertPainted(manual.getChildAt(0), GREEN, Color.BLACK);
        assertPainted(manual.getChildAt(1), SAGE, OLIVE);
        assertPainted((View) boards.get(0).getParent(), SAGE, OLIVE);
        controller.start().resume().visible();
        // The 2200 ms idle covers the slide-in, after which each board is filled.
        idle(2200);
        assertEquals("V", shown(help, R.id.help_screen));
        for (Board board : boards) {
            // Each board holds 10 by 10 = 100 cells, and its text box begins at or past the
            // board's right edge.
            assertEquals(100, board.getChildCount());
            assertTrue(((ViewGroup) board.getParent()).getChildAt(1).getLeft() >= board.getRight());
        }
        // cells fill a board row by row: [x][y] is child 10x+y; board 7 marks [4][2] with 4, 8 [3][3] with 1
        assertEquals(4, ((Cell) boards.get(0).getChildAt(42)).getValue());
        // boards.get(7) is the eighth board in manual order, the one with id 8.
        assertEquals(1, ((Cell) boards.get(7).getChildAt(33)).getValue());
    }

    @Test
    public void helpBackSlidesOutAndFinishes() {
        assertBackSlidesOut(start(Help.class, 2000), R.id.help_screen, 2000);
    }

    @Test
    public void aboutShowsTheNameTheVersionAndPaintedBoxes() {
        About about = start(About.class, 2000);
        assertEquals("V", shown(about, R.id.about_screen));
        assertEquals("Sonar Patrol", text(about, R.id.about_app_name));
        // Only the start of the info text is fixed; anything after the version prefix may vary.
        assertTrue(text(about, R.id.about_app_info).startsWith("version 1.10"));
        for (int id : new int[] {R.id.about_akn, R.id.about_privacy, R.id.about_store}) {
            assertPainted(about.findViewById(id), SAGE, OLIVE);
        }
    }

    @Test
    public void aboutButtonsShowTheFocusLookWhilePressedAndHandAViewIntentOn() {
        // A fresh About screen is started for each button, because a click finishes the activity.
        for (int id : new int[] {R.id.about_privacy_button, R.id.about_store_button}) {
            About about = start(About.class, 2000);
            View button = about.findViewById(id);
            assertPainted(button, GREEN, PALE);
            // While pressed, the fill changes from GREEN to SAGE and the PALE border stays. A
            // cancel restores GREEN and starts nothing.
            touch(button, ACTION_DOWN);
            assertPainted(button, SAGE, PALE);
            touch(button, ACTION_CANCEL);
            assertPainted(button, GREEN, PALE);
            assertNull(started(about));
            // A full click restores the resting look, hands on an ACTION_VIEW intent, and finishes
            // the screen.
            touch(button, ACTION_DOWN, ACTION_UP);
            assertPainted(button, GREEN, PALE);
            assertEquals(Intent.ACTION_VIEW, started(about));
            assertTrue(about.isFinishing());
        }
    }
}
