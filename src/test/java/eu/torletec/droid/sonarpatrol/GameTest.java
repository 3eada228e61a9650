/*
 * Plays the Game activity under Robolectric: it is started from Menu's Play button, and the main
 * looper is advanced by fixed times so timed steps run. After loading, the board's subs are moved
 * to chosen cells so each rule meets a known layout. Private Game fields such as pings, GAME_STEP
 * and history are read, and checkForPatterns is called, by reflection. Every MediaPlayer created
 * is recorded to tell which sounds played, and the STATS preferences holding the record are seeded
 * and read back. A test runs start, loading of ten pings, a ping from an edge cell, a target and
 * fire. GAME_STEP is 0 while loading, while a shot is under way and after the end; it is 1 when
 * only pinging is open, 2 when targeting is open and 3 once a target is set.
 */
package eu.torletec.droid.sonarpatrol;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import eu.torletec.droid.sonarpatrol.ui.Cell;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A patrol of Game, started from Menu's Play, with the subs moved where each test needs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {

    /** Subs clear of column 4, so a ping from its top button passes straight through. */
    private static final int[][] SUBS = {{2, 2}, {2, 6}, {6, 2}, {6, 6}, {8, 8}};

    /**
     * Shadows of every player created since start, filled by the create listener and scanned by
     * played.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Activity game;

    @After
    public void tearDown() {
        // Drops the static create listener so it does not keep adding to a finished test's list.
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void newPatrolLoadsPingsOneByOneAndPlacesFiveSubs() throws Exception {
        start(true);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_screen).getVisibility());
        assertTrue(played(R.raw.door_open));
        // 600 ms plus 140 ms per ping: after 600 + 3 × 140 + 70 = 1090 ms three pings are in and
        // GAME_STEP is still 0; another 7 × 140 ms bring the tenth.
        idle(600 + 140 * 3 + 70);
        assertEquals(3, field("pings"));
        assertEquals(0, field("GAME_STEP"));
        idle(140 * 7);
        assertEquals(10, field("pings"));
        int subs = 0;
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 10; c++) {
                if (cell(r, c).isSub()) {
                    subs++;
                    // Rows and columns 0 and 9 are the ping buttons, so subs are expected only in
                    // 1 to 8.
                    assertTrue(r >= 1 && r <= 8 && c >= 1 && c <= 8);
                }
            }
        }
        assertEquals(5, subs);
        // A fresh placement is expected to pass the pattern check with false.
        assertFalse((Boolean) call("checkForPatterns"));
        assertEquals(1, field("GAME_STEP"));
    }

    @Test
    public void straightPingMarksEntryAndExitAndOpensTargeting() throws Exception {
        patrol(false, SUBS);
        ping(0, 4);
        // -2 marks where the ping entered and -3 where it left; the ping count drops from 10 to 9.
        assertEquals(-2, cell(0, 4).getValue());
        assertEquals(-3, cell(9, 4).getValue());
        assertEquals(9, field("pings"));
        // both ends carry the ping's number
        assertEquals("1", field(cell(0, 4), "label"));
        assertEquals("1", field(cell(9, 4), "label"));
        // A ping opens targeting.
        assertEquals(2, field("GAME_STEP"));
    }

    @Test
    public void pingRulesDeflectReflectAndReturn() throws Exception {
        patrol(true, new int[][] {{3, 4}, {6, 3}, {8, 3}, {2, 7}, {8, 8}});
        // a sub diagonally ahead turns the ping away from it: up column 5 from the bottom, then
        // right along row 4 (board 1 of the manual)
        ping(9, 5);
        assertEquals(-2, cell(9, 5).getValue());
        assertEquals(-3, cell(4, 9).getValue());
        assertTrue(played(R.raw.deflection));
        assertEquals("1", field(cell(4, 9), "label"));
        // subs on both diagonals ahead send it back
        players.clear();
        // Moving right along row 7, the cell ahead of (7,2) has subs at (6,3) and (8,3) on both
        // diagonals; -4 marks the return at the entry.
        ping(7, 0);
        assertEquals(-4, cell(7, 0).getValue());
        assertTrue(played(R.raw.hit));
        assertFalse(played(R.raw.deflection));
        // a sub straight ahead sends it back
        ping(0, 7);
        // Down column 7, the sub at (2,7) lies straight ahead.
        assertEquals(-4, cell(0, 7).getValue());
        // a sub beside the entry stops it at once, with nothing to replay
        int traced = ((List<?>) field("history")).size();
        // (8,8) sits right beside the entry at (9,8), so the history of traced steps does not
        // grow.
        ping(9, 8);
        assertEquals(-4, cell(9, 8).getValue());
        assertEquals(traced, ((List<?>) field("history")).size());
    }

    @Test
    public void targetClosesOnTheCellAndLightsFire() throws Exception {
        patrol(false, SUBS);
        ping(0, 4);
        touch(cell(4, 5));
        // The mark comes only after the target animation, so the cell is still 0 after 10 ms.
        idle(10);
        assertEquals(0, cell(4, 5).getValue());
        idle(1000);
        // 1 is the target mark; targeting moves to step 3 and the fire button's state turns 1.
        assertEquals(1, cell(4, 5).getValue());
        assertEquals(3, field("GAME_STEP"));
        assertEquals(1, field(game.findViewById(R.id.game_fire), "state"));
        // a new target takes the mark from the old one
        touch(cell(5, 5));
        idle(1000);
        assertEquals(0, cell(4, 5).getValue());
        assertEquals(1, cell(5, 5).getValue());
    }

    @Test
    public void fireHitsOrMisses() throws Exception {
        patrol(true, SUBS);
        ping(0, 4);
        target(2, 2);
        touch(game.findViewById(R.id.game_fire));
        idle(250);
        // Right after firing the depth charges show status 4 and GAME_STEP is 0 while the shot is
        // under way.
        assertEquals(4, field(game.findViewById(R.id.game_dc), "status"));
        assertEquals(0, field("GAME_STEP"));
        // the depth charges blink every 500 ms
        idle(310);
        assertEquals(0, field(game.findViewById(R.id.game_dc), "status"));
        idle(1440);
        // 2 marks a hit sub.
        assertEquals(2, cell(2, 2).getValue());
        assertTrue(played(R.raw.explosion));
        // after a hit targeting stays open
        assertEquals(2, field("GAME_STEP"));
        assertEquals(0, field(game.findViewById(R.id.game_fire), "state"));
        target(3, 3);
        fire();
        // 3 marks a miss.
        assertEquals(3, cell(3, 3).getValue());
        // after a miss only pinging is
        assertEquals(1, field("GAME_STEP"));
        touch(cell(4, 4));
        idle(1000);
        assertEquals(0, cell(4, 4).getValue());
    }

    @Test
    public void victoryAfterTheFifthHitUpdatesStatsWithPromotion() throws Exception {
        // Seeds 4 patrols, 4 wins, rank 1 and a goal of 5 wins for the next rank.
        stats(4, 4, 1, 5);
        patrol(false, SUBS);
        ping(0, 4);
        for (int[] sub : SUBS) {
            target(sub[0], sub[1]);
            fire();
        }
        assertEquals(0, field("GAME_STEP"));
        // The message is written one letter per line.
        assertEquals("V\nI\nC\nT\nO\nR\nY", text(R.id.game_message_text));
        awaitMessage();
        assertEquals(View.GONE, game.findViewById(R.id.game_left).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.game_right).getVisibility());
        // the ping's path is replayed on the board
        assertTrue((Boolean) field(cell(5, 4), "verticalHistory"));
        // The fifth win reaches the goal 5, so rank goes to 2 and the next goal is 10.
        assertStats(5, 5, 2, 10);
        idle(1000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.promotion).getVisibility());
        // The rank 2 title, split over two lines.
        assertEquals("Seaman\nApprentice", text(R.id.promotion_text_r2));
        assertEquals(2, field(game.findViewById(R.id.promotion_icon), "rank"));
        idle(6100);
        // The promotion overlay leaves on its own after about 6 s.
        assertEquals(View.GONE, game.findViewById(R.id.promotion).getVisibility());
    }

    @Test
    public void defeatAfterAMissWithNoPingsLeftShowsTheSubs() throws Exception {
        // Eight pings down the top row and two from the left edge use up all ten.
        int[][] subs = {{1, 2}, {1, 5}, {1, 8}, {5, 1}, {8, 8}};
        patrol(true, subs);
        // every ping is stopped at once by a sub beside its button
        for (int c = 1; c <= 8; c++) {
            ping(0, c);
        }
        ping(4, 0);
        ping(5, 0);
        assertEquals(0, field("pings"));
        target(4, 4);
        fire();
        assertEquals(3, cell(4, 4).getValue());
        for (int[] sub : subs) {
            // On defeat every sub is revealed with 4.
            assertEquals(4, cell(sub[0], sub[1]).getValue());
        }
        assertEquals("D\nE\nF\nE\nA\nT", text(R.id.game_message_text));
        awaitMessage();
        assertTrue(played(R.raw.defeat));
        // A fresh record read with the defaults 0, 0, 1, 5 gains one patrol and no win.
        assertStats(1, 0, 1, 5);
        // No promotion shows after a defeat.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.promotion).getVisibility());
    }

    @Test
    public void afterTheMessageYesStartsANewPatrolAndNoLeaves() throws Exception {
        // from rank 11 on each promotion asks for 10 more wins
        stats(59, 59, 11, 60);
        patrol(false, SUBS);
        ping(0, 4);
        for (int[] sub : SUBS) {
            target(sub[0], sub[1]);
            fire();
        }
        awaitMessage();
        // 60 wins reach the goal 60, so rank 12 asks for 70.
        assertStats(60, 60, 12, 70);
        // The rank 12 title.
        assertEquals("Ensign", text(R.id.promotion_text_r2));
        // back only tells that one can not quit now
        game.onBackPressed();
        idle(10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Can not quit now."));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertFalse(game.isFinishing());
        touch(game.findViewById(R.id.game_message_yes));
        // Waits long enough for the message to close and the new patrol's ten pings to load.
        idle(1500 + 1100 + 140 * 10 + 200);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_left).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_right).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.game_message_right).getVisibility());
        assertEquals(0, cell(0, 4).getValue());
        // The new patrol starts with cleared marks on the board.
        assertEquals(0, cell(2, 2).getValue());
        assertEquals(10, field("pings"));
        assertEquals(1, field("GAME_STEP"));
        // a second end message, then No
        subs(SUBS);
        ping(0, 4);
        for (int[] sub : SUBS) {
            target(sub[0], sub[1]);
            fire();
        }
        awaitMessage();
        // One more win, 61, is still short of 70, so rank stays 12.
        assertStats(61, 61, 12, 70);
        touch(game.findViewById(R.id.game_message_no));
        idle(2100);
        // No closes the game after the message leaves.
        assertTrue(game.isFinishing());
    }

    @Test
    public void backDuringAPatrolAsksAndYesLogsADefeatAndDemotes() throws Exception {
        // Seeds 3 patrols, 2 wins, rank 3 and goal 10.
        stats(3, 2, 3, 10);
        patrol(false, SUBS);
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to quit ?", shadowOf(dialog).getTitle().toString());
        // Negative keeps the patrol going, so a ping still works after the dialog closes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        ping(0, 4);
        assertEquals(-2, cell(0, 4).getValue());
        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // The quit counts as a patrol without a win, rank falls from 3 to 1 and the goal 10 is
        // kept.
        assertStats(4, 2, 1, 10);
        idle(2100);
        assertTrue(game.isFinishing());
    }

    // --- running the game

    /** Starts the game from Menu's Play, with SOUND_FX as given; setup() runs the slide-in. */
    private void start(boolean sfx) throws Exception {
        // Written before Menu starts, so Game reads the chosen sound setting; commit writes it at
        // once.
        prefs().edit().putBoolean("SOUND_FX", sfx).commit();
        Sounds.register(RuntimeEnvironment.getApplication());
        // Each player created from here on is recorded for played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity menu = Robolectric.buildActivity(Menu.class).setup().get();
        touch(menu.findViewById(R.id.menu_play));
        // Game is built from the intent Menu started, so it receives what Menu put into it.
        game = Robolectric.buildActivity(Game.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** Starts the game, waits until pinging opens and puts the subs at the given cells. */
    private void patrol(boolean sfx, int[][] subs) throws Exception {
        start(sfx);
        // 600 + 140 × 10 + 100 = 2100 ms, past the loading of all ten pings.
        idle(600 + 140 * 10 + 100);
        subs(subs);
    }

    private void subs(int[][] subs) {
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 10; c++) {
                // Every cell is cleared first, so only the given cells hold subs, whatever the
                // game placed.
                cell(r, c).setSub(false);
            }
        }
        for (int[] sub : subs) {
            cell(sub[0], sub[1]).setSub(true);
        }
    }

    private void ping(int r, int c) {
        touch(cell(r, c));
        // 300 ms lets the ping's path run before the next step.
        idle(300);
    }

    private void target(int r, int c) {
        touch(cell(r, c));
        idle(1000);
    }

    private void fire() {
        touch(game.findViewById(R.id.game_fire));
        idle(2000);
    }

    /** Waits for the replay thread and the message's slide-in. */
    private void awaitMessage() throws Exception {
        View message = game.findViewById(R.id.game_message_right);
        // Up to 100 rounds of 100 ms real sleep and 100 ms looper time, because the replay runs on
        // another thread that the looper clock does not advance.
        for (int i = 0; i < 100 && message.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idle(100);
        }
        idle(600);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_message_left).getVisibility());
    }

    private boolean played(int sound) {
        return players.stream().anyMatch(player -> player.getSourceResId() == sound);
    }

    private Cell cell(int r, int c) {
        // The grid holds 100 cells in row order, so cell (r, c) is child r × 10 + c.
        return (Cell) ((GridLayout) game.findViewById(R.id.game_grid)).getChildAt(r * 10 + c);
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static void touch(View view) {
        // A down then an up event, so both touch listeners and click handling see a full tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void stats(int t, int w, int r, int p) {
        prefs().edit().putInt("STATS_T", t).putInt("STATS_W", w).putInt("STATS_R", r).putInt("STATS_P", p).commit();
    }

    private static void assertStats(int t, int w, int r, int p) {
        assertEquals(t, prefs().getInt("STATS_T", 0));
        assertEquals(w, prefs().getInt("STATS_W", 0));
        // Defaults for an empty record: 0 patrols and wins, rank 1, goal 5.
        assertEquals(r, prefs().getInt("STATS_R", 1));
        assertEquals(p, prefs().getInt("STATS_P", 5));
    }

    private Object field(String name) throws Exception {
        return field(game, name);
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks up from the owner's class to Object, because the field may be declared in a
        // superclass.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(owner);
                // Byte fields are widened to Integer, so they compare equal to int values in
                // assertEquals.
                return value instanceof Byte ? (int) (Byte) value : value;
            } catch (NoSuchFieldException e) {
                if (type == Object.class) {
                    // Not found even on Object, so the field does not exist.
                    throw e;
                }
            }
        }
    }

    private Object call(String name) throws Exception {
        // Only methods declared on Game itself and taking no arguments are found.
        Method method = Game.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(game);
    }
}
