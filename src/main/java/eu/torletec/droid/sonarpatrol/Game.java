/*
 * Runs a sonar hunting match on a 10x10 grid of touchable cells: border cells launch pings, five
 * subs are hidden among the inner cells, and the player pings, targets and fires until all five
 * are sunk or the ten pings run out. GAME_STEP is 0 while an animation runs, then set to the ping,
 * target or fire step. Each animation repaints the SonarScreen from a Handler runnable that
 * reposts itself until the screen reports it is finished. Sound completion callbacks in play()
 * start rounds and the blast loop. At the end the recorded ping paths are replayed, a yes/no
 * message restarts or leaves, and results are stored in shared preferences.
 */
package eu.torletec.droid.sonarpatrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.TextView;

import ecs.helper.AlertHelper;
import ecs.helper.Helper;
import ecs.helper.OSHelper;
import ecs.helper.UIHelper;
import ecs.ui.Label;
import ecs.util.ECSColor;

import eu.torletec.droid.sonarpatrol.ui.Cell;
import eu.torletec.droid.sonarpatrol.ui.DepthCharges;
import eu.torletec.droid.sonarpatrol.ui.Fire;
import eu.torletec.droid.sonarpatrol.ui.Frame;
import eu.torletec.droid.sonarpatrol.ui.Pings;
import eu.torletec.droid.sonarpatrol.ui.Rank;
import eu.torletec.droid.sonarpatrol.ui.SonarScreen;
import eu.torletec.droid.sonarpatrol.utils.PingPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class Game extends Activity implements View.OnTouchListener
{
    /**
     * Full board; rows and columns 0 and 9 are the border where pings enter and leave, and
     * showSubs reveals rows and columns 1..8.
     */
    private Cell[][] cells = new Cell[10][10];
    private SonarScreen sonarScreen;
    /**
     * Hidden layout built by drawCells, with 1 marking a sub and 0 an empty cell; load() copies it
     * into the cells and init() clears it each round.
     */
    private int[][] subGrid = new int[10][10];
    private Typeface font;
    /**
     * Ping trace recorded by pingResult and replayed by showPings at game end. Each ping's entries
     * end with an empty PingPath, which showPings recognises by x and y both being 0. pingResult
     * records real entries only for non-border positions, so a real entry never matches that test.
     */
    private Vector<PingPath> history = new Vector<PingPath>();
    private final byte STEP_PING = 1;
    private final byte STEP_TARGET = 2;
    private final byte STEP_FIRE = 3;
    /**
     * Current input phase. At 0, cell and fire touches are ignored: while animations run, while
     * the board loads and after the match ends. Only the yes/no buttons respond then.
     */
    private byte GAME_STEP = 0;
    private Cell pingCell;
    private Cell targetCell;
    private Cell oldTargetCell;
    private MediaPlayer mp;
    private AlertHelper alertHelper;
    /**
     * Pings left; load() counts it up to 10 and each ping() takes one. Labels use 10 - pings, so
     * the first ping is numbered 1.
     */
    private int pings = 0;
    /**
     * Subs sunk this round; reaching five ends the match in victory.
     */
    private int subs = 0;
    /**
     * Set the first time the blast repaint returns true, so the explosion sound plays once per
     * shot.
     */
    private boolean hit = false;
    /**
     * False from endMessage until init(), so the back key cannot quit while the end sequence runs.
     */
    private boolean canQuit;
    private boolean victory;
    private boolean sfx;
    /**
     * Set when the quit dialog is confirmed; the replay thread in showPings polls it to stop early
     * and skip the final message.
     */
    private boolean quitting = false;

    /**
     * Created with the activity on the main thread, so every posted runnable runs on the UI
     * thread, including those posted from the replay thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Lock orientation to sensor based landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        //Load layout file
        setContentView(R.layout.game);
        alertHelper = new AlertHelper(this);
        font = getResources().getFont(R.font.squareslab_b);

        //Configure texts
        ((TextView)findViewById(R.id.game_label_left)).setTypeface(font);
        ((TextView)findViewById(R.id.game_label_right)).setTypeface(font);
        ((TextView)findViewById(R.id.game_message_label)).setTypeface(font);
        ((TextView)findViewById(R.id.game_message_yes)).setTypeface(font);
        ((TextView)findViewById(R.id.game_message_no)).setTypeface(font);
        ((TextView)findViewById(R.id.game_message_text)).setTypeface(font);
        ((TextView)findViewById(R.id.promotion_text_r1)).setTypeface(font);
        ((TextView)findViewById(R.id.promotion_text_r2)).setTypeface(font);

        // Gives the two side labels and the message label and text the same black gradient, style
        // and white border.
        loadLabels(R.id.game_label_left, R.id.game_label_right,
                   R.id.game_message_label, R.id.game_message_text);

        //Setup the depth charges graphic
        ((DepthCharges)findViewById(R.id.game_dc)).setFontSize(this);

        //Setup the fire graphic
        ((Fire)findViewById(R.id.game_fire)).setFontSize(this);

        ((Frame) findViewById(R.id.promotion)).setup(this, ECSColor.GRAY_BG);

        //Add and define the cells
        for (int y = 0; y < 10; y++)
        {
            for (int x = 0; x < 10; x++)
            {
                // Each cell is a square (screenHeight - 20) / 10 pixels wide; on a 720px-high
                // screen that is 70px, so ten rows fill the height minus 20px.
                cells[y][x] = new Cell(this, font, y, x);
                cells[y][x].setFontSize(this);
                // Every cell reports to onTouch, which decides by GAME_STEP and cell kind whether
                // the touch pings or targets.
                cells[y][x].setOnTouchListener(this);

                ((GridLayout)findViewById(R.id.game_grid))
                        .addView(cells[y][x], (UIHelper.getInstance().getScreenHeight(this) - 20)/10,
                                              (UIHelper.getInstance().getScreenHeight(this) - 20)/10);
            }
        }

        //Add and define the sonar screen
        sonarScreen = (SonarScreen)findViewById(R.id.game_sonar_screen);
        // The sonar screen needs the same cell size to place its ping, target and blast centers in
        // pixels.
        sonarScreen.setCell((UIHelper.getInstance().getScreenHeight(this) - 20)/10);

        // Insets the sonar screen by one cell plus 10px on each side; the centers passed to it
        // elsewhere subtract one from the cell coordinates to match this inset.
        findViewById(R.id.game_sonar_screen_buffer)
                .setPadding((UIHelper.getInstance().getScreenHeight(this) - 20)/10 + 10,
                            (UIHelper.getInstance().getScreenHeight(this) - 20)/10 + 10,
                            (UIHelper.getInstance().getScreenHeight(this) - 20)/10 + 10,
                            (UIHelper.getInstance().getScreenHeight(this) - 20)/10 + 10);

        //Add listeners
        findViewById(R.id.game_fire).setOnTouchListener(this);
        // Yes/no act only after a match ends, when GAME_STEP is 0.
        findViewById(R.id.game_message_yes).setOnTouchListener(this);
        findViewById(R.id.game_message_no).setOnTouchListener(this);

        // Must run before inAnimation, whose door sound relies on sfx to decide whether init()
        // waits for the sound to finish.
        loadOptions();

        // The slide-in ends by playing door_open. play() then calls init() when the sound
        // completes, or at once with sound off, and that starts the first round.
        inAnimation(findViewById(R.id.game_screen));
        canQuit = true;
    }

    @Override
    public void onBackPressed()
    {
        // Outside the end sequence, quitting asks for confirmation because a confirmed quit counts
        // as a defeat and demotes.
        if (canQuit) { confirmQuit(this); }
        else { alertHelper.info("Can not quit now.\nTo quit the game, use the \"No\" button when asked to play again."); }
    }

    /**
     * Routes touches by phase: during play only ACTION_UP acts, on the fire unit or on a cell;
     * with GAME_STEP 0 only the yes/no buttons respond. It returns true for every event so the
     * view keeps receiving the rest of the gesture, including the ACTION_UP the game acts on.
     */
    @Override
    public boolean onTouch(View src, MotionEvent evt)
    {
        //Take the event of only in the right stage
        if (GAME_STEP > 0)
        {
            if (evt.getAction() == MotionEvent.ACTION_UP)
            {
                //If the event is from the Fire unit
                if (src.getId() == R.id.game_fire)
                {
                    // Firing needs a locked target, and only targetAnim grants it by setting
                    // STEP_FIRE.
                    if (GAME_STEP == STEP_FIRE) { fire(); }
                }
                //If the event is on a cell
                else
                {
                    //If the active cell is a ping cell (in pinging step)
                    if (((Cell)src).isPingCell() &&
                        (GAME_STEP == STEP_PING || GAME_STEP == STEP_TARGET))
                    {
                        // Pinging is allowed in STEP_TARGET as well as STEP_PING, so the player
                        // can ping several times before targeting.
                        ping((Cell)src);
                        return true;
                    }

                    //If the active cell is the target cell (in targeting or firing steps)
                    if (((Cell)src).isTargetCell() &&
                        (GAME_STEP == STEP_TARGET || GAME_STEP == STEP_FIRE))
                    {
                        // Retargeting is allowed while waiting to fire; targetAnim clears the
                        // previous target's mark.
                        target((Cell)src);
                        return true;
                    }
                }
            }
        }
        else
        {
            if (src.getId() == R.id.game_message_yes ||
                src.getId() == R.id.game_message_no)
            {
                // Pressed look on down, released look on cancel or up; only up performs the
                // action.
                if (evt.getAction() == MotionEvent.ACTION_DOWN)
                {
                    src.setBackgroundResource(getButtonOn());
                }
                else if  (evt.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    src.setBackgroundResource(getButtonOff());
                }
                else if (evt.getAction() == MotionEvent.ACTION_UP)
                {
                    src.setBackgroundResource(getButtonOff());

                    switch (src.getId())
                    {
                        case R.id.game_message_yes:
                            // Yes: both message panels slide out, and at their ends the game
                            // panels slide back; gameRightIn plays door_open, which triggers
                            // init() for a new round.
                            gameMessageRightOut(findViewById(R.id.game_message_right),
                                                findViewById(R.id.game_right));

                            gameMessageLeftOut(findViewById(R.id.game_message_left),
                                               findViewById(R.id.game_left));
                            break;

                        case R.id.game_message_no:
                            // No: slides the screen away and finishes the activity.
                            outAnimation(this, findViewById(R.id.game_screen));
                            break;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Resets counters, board and trace for a new round, then starts load(), which refills the
     * pings one by one before placing subs. GAME_STEP stays 0 until load finishes, so no touch
     * acts on a half-built board.
     */
    private void init()
    {
        pings = 0;
        subs = 0;

        GAME_STEP = 0;
        canQuit = true;

        // Cleared here so the end-of-match replay shows only this round's pings.
        history.removeAllElements();
        for (int y = 0; y < 10; y++)
        {
            for (int x = 0; x < 10; x++)
            {
                subGrid[y][x]=0;
                cells[y][x].reset();
            }
        }

        //Run the pings process
        handler.postDelayed(new Runnable() { @Override public void run() { load(); } }, 140L);
    }

    /**
     * Launches a ping from a border cell: locks input, spends one ping, numbers the cell and
     * animates the wave through pingRunnable. pingWave calls pingResult when the wave ends.
     */
    private void ping(Cell cell)
    {
        //If there are no more pings left, exit
        if (pings == 0) { return; }

        play(R.raw.ping);

        // Input stays locked until pingWave sets STEP_TARGET. The edge tests below pick the wave
        // origin from the border the cell is on, testing y == 0, x == 0, y == 9 and then x == 9.
        GAME_STEP = 0;
        ((DepthCharges)findViewById(R.id.game_dc)).setStatus(STEP_PING);

        //Get screen size
        int scrSize = ((UIHelper.getInstance().getScreenHeight(this) - 20)/10)*8;

        //Set sonar screen
        sonarScreen.setAnim(SonarScreen.ANIM_SONAR_WAVE);
        // The wave must sweep the whole 8x8 area, so its radius is that area's diagonal plus 5.
        // With a 70px cell, scrSize is 560, sqrt(2*560*560) is about 791.9, and maxR is 796.
        sonarScreen.setMaxR((int) Math.sqrt(scrSize*2*scrSize) + 5);

        //Set ping wave origin
        if (cell.y() == 0) { sonarScreen.setCenter(0, cell.x()-1, true, false); }
        else if (cell.x() == 0) { sonarScreen.setCenter(cell.y()-1, 0, false, true); }
        else if (cell.y() == 9) { sonarScreen.setCenter(cell.y()-1, cell.x()-1, true, false); }
        else if (cell.x() == 9) { sonarScreen.setCenter(cell.y()-1, cell.x()-1, false, true); }

        //Change ping light on/off
        pings--;
        ((Pings)findViewById(R.id.game_pings)).setPings(pings);

        //Set cell label and value
        cell.setLabel(""+(10 - pings));
        // After the decrement, 10 - pings is this ping's ordinal: pings 9 gives label 1.
        // pingResult puts the same number on the exit cell so entry and exit pair up.
        cell.setValue(-1);

        //Set ping cell
        pingCell = cell;

        //Run the ping loop
        handler.postDelayed(pingRunnable, 1);
    }

    /**
     * One frame of the ping wave. When the wave reaches maxR it computes the path and opens
     * targeting; otherwise it reposts itself after 1ms.
     */
    private void pingWave()
    {
        sonarScreen.repaint();

        //If ping wave reached the maximum distance
        if (sonarScreen.isAtMaxR())
        {
            //Reset screen
            sonarScreen.reset();

            //Process result
            pingResult();

            //Move game progress
            GAME_STEP = STEP_TARGET;
            ((DepthCharges)findViewById(R.id.game_dc)).setStatus(STEP_TARGET);
        }
        else
        {
            //Run ping loop again
            handler.postDelayed(pingRunnable, 1);
        }
    }

    /**
     * Traces the ping through the inner grid, starting one step inward from the ping cell. At each
     * cell it looks at the cell straight ahead and the two cells diagonally ahead. A sub straight
     * ahead, or subs on both diagonals, reverses the ping; a sub on one diagonal only turns it 90
     * degrees away from that diagonal. The trace ends on the first border cell reached, and the
     * outcome is marked on the ping cell and, if different, the exit cell.
     */
    private void pingResult()
    {
        //Setup initial parameters
        int dx = 0, dy = 0;

        // Direction points inward from the border holding the ping cell; x is tested before y.
        if (pingCell.x() == 0) { dx = 1; }
        else if (pingCell.x() == 9) { dx = -1; }
        else if (pingCell.y() == 0) { dy = 1; }
        else if (pingCell.y() == 9) { dy = -1; }

        //Setup initial values (position of first cell)
        int cx = pingCell.x(), cy = pingCell.y();
        boolean done = false;

        //If the initial cell is next to a submarine (invalid ping)
        boolean invalid = (dx != 0) ? this.cells[cx+dx][cy-1].isSub() ||
                                this.cells[cx+dx][cy].isSub() ||
                                this.cells[cx+dx][cy+1].isSub()
                                      : ((dy != 0) ? this.cells[cx-1][cy+dy].isSub() ||
                                                     this.cells[cx][cy+dy].isSub() ||
                                                     this.cells[cx+1][cy+dy].isSub()
                                                   : false);

        //Play sound and exit
        if (invalid)
        {
            // A sub on any of the three cells in front of the entry blocks the ping at once. The
            // ping cell gets -4, the hit sound plays and nothing is added to history for this
            // ping.
            pingCell.setValue(-4);
            play(R.raw.hit);
            return;
        }

        //Add position of first cell to path trace vector
        cx += dx; cy += dy;
        // Arrival entry for the first inner cell, carrying the two direction flags (dy != 0, dx !=
        // 0).
        history.add(new PingPath(cx, cy, dy!=0, dx!=0));
        // Decides only between the deflection sound and silence when the ping exits at another
        // cell.
        boolean deflected = false;

        while (!done)
        {
            // Corner code recorded for this cell. 0 means the ping went straight or reversed; 1 to
            // 4 identify the turn, which showPings passes to Cell.setCp.
            byte cp = 0;

            //Horizontal ping bump
            if (dx != 0)
            {
                //Treat single sub deflection
                if (!this.cells[cx+dx][cy].isSub())
                {
                    // Example: moving right (dx = 1) with a sub only at cells[cx+1][cy-1], the
                    // ping turns to dy = 1 with corner code 1; moving left with the matching
                    // layout gives code 2.
                    if (this.cells[cx+dx][cy-1].isSub() &&
                        this.cells[cx+dx][cy+1].isSub()) { dx = -dx; deflected = true; }
                    else if (this.cells[cx+dx][cy-1].isSub()) { cp = (byte)((dx > 0) ? 1 : 2); dx = 0; dy = 1; deflected = true; }
                    else if (this.cells[cx+dx][cy+1].isSub()) { cp = (byte)((dx > 0) ? 4 : 3); dx = 0; dy = -1; deflected = true; }
                }
                else { dx = -dx; deflected = true; }
            }
            //Vertical ping bump
            else if (dy != 0)
            {
                //Treat single sub deflection
                if (!this.cells[cx][cy+dy].isSub())
                {
                    // Same rules for vertical travel: a sub only at cells[cx-1][cy+dy] turns the
                    // ping to dx = 1, and a sub only at cells[cx+1][cy+dy] turns it to dx = -1.
                    if (this.cells[cx-1][cy+dy].isSub() &&
                        this.cells[cx+1][cy+dy].isSub()) { dy = -dy; deflected = true; }
                    else if (this.cells[cx-1][cy+dy].isSub()) { cp = (byte)((dy > 0) ? 3 : 2); dy = 0; dx = 1; deflected = true; }
                    else if (this.cells[cx+1][cy+dy].isSub()) { cp = (byte)((dy > 0) ? 4 : 1); dy = 0; dx = -1; deflected = true; }
                }
                else { dy = -dy; deflected = true; }
            }

            //Add cell to path trace vector
            history.add(new PingPath(cx, cy, cp));
            // Steps in the possibly new direction; after a reversal this moves back to the cell
            // the ping came from.
            cx += dx; cy += dy;

            //Check parameters again
            if (cx == 0 || cx == 9 || cy == 0 || cy == 9)
            {
                // Arriving back at the ping cell means the ping returned to where it started, and
                // it is marked like a blocked ping.
                if (cx == pingCell.x() && cy == pingCell.y())
                {
                    pingCell.setValue(-4);
                    play(R.raw.hit);
                }
                else
                {
                    // Entry and exit are different border cells: the entry gets -2, and the exit
                    // gets -3 and the ping's number.
                    pingCell.setValue(-2);

                    cells[cx][cy].setLabel(""+(10 - pings));
                    cells[cx][cy].setValue(-3);

                    // Plays only if the path turned or reversed at least once; a straight pass
                    // through is silent.
                    if (deflected) { play(R.raw.deflection); }
                }

                //Add last path (end of ping)
                history.add(new PingPath());

                done = true;
            }

            //Else, add path to path trace vector
            else
            {
                // Arrival entry for the next inner cell. The next loop pass adds a second entry
                // for the same cell with its corner code, so every visited cell is recorded twice.
                history.add(new PingPath(cx, cy, dy!=0, dx!=0));
            }
        }
    }

    /**
     * Starts the lock-on animation centered on the chosen cell. The looping sound runs until
     * targetAnim plays targeting_end, which stops it through stopAudio.
     */
    private void target(Cell cell)
    {
        //Play sound
        playLoop(R.raw.targeting_begin);

        // Locks input until targetAnim finishes.
        GAME_STEP = 0;

        //Set sonar screen
        sonarScreen.setAnim(SonarScreen.ANIM_TARGET);
        sonarScreen.setCenter(cell.y()-1, cell.x()-1, false, false);
        sonarScreen.setTSteps();

        //Set target cell
        targetCell = cell;

        //Run target loop
        handler.postDelayed(targetRunnable, 1);
    }

    /**
     * One frame of the targeting animation. On completion it moves the target mark (value 1) from
     * the previous cell to this one and enables firing.
     */
    private void targetAnim()
    {
        //Repaint
        sonarScreen.repaint();

        //If the targeting animation is over
        if (sonarScreen.isTargetOver())
        {
            //Reset screen
            sonarScreen.reset();

            //Remove value from last target cell
            if (oldTargetCell != null) { oldTargetCell.setValue(0); }

            //Set cell value to targeting
            targetCell.setValue(1);
            // Remembered so a retarget can clear it; fire() sets it back to null because the shot
            // uses up the target.
            oldTargetCell = targetCell;

            //Play sound
            play(R.raw.targeting_end);

            //Move to firing step
            GAME_STEP = STEP_FIRE;
            ((Fire)findViewById(R.id.game_fire)).setState(1);
            ((DepthCharges)findViewById(R.id.game_dc)).setStatus(STEP_FIRE);
        }
        else
        {
            //Repeat
            handler.postDelayed(targetRunnable, 1);
        }
    }

    /**
     * Drops the charges: locks input, plays splash and toggles the depth-charge graphic every
     * 500ms. The blast animation is not started here: play() first posts fireRunnable when the
     * splash sound completes, or at once with sound off.
     */
    private void fire()
    {
        GAME_STEP = 0;

        //Play sound and animate depth charges
        play(R.raw.splash);
        ((DepthCharges)findViewById(R.id.game_dc)).setStatus(4);
        handler.postDelayed(dcRunnable, 500);

        //Clear old target cell
        oldTargetCell = null;

        //Get screen size
        int scrSize = ((UIHelper.getInstance().getScreenHeight(this) - 20)/10)*
                      (max(targetCell.x()-1, targetCell.y()-1, 8-targetCell.x(), 8-targetCell.y())+1);

        //Set sonar screen
        sonarScreen.setAnim(SonarScreen.ANIM_FIRE);
        // The blast must reach the farthest inner edge from the target, which is max(x-1, y-1,
        // 8-x, 8-y) + 1 cells away. For a target at x = 2, y = 7 that is max(1, 6, 6, 1) + 1 = 7
        // cells. With a 70px cell, scrSize is 490 and maxR = 692 + 5 = 697.
        sonarScreen.setMaxR((int) Math.sqrt(scrSize*2*scrSize) + 5, targetCell.isSub());
        sonarScreen.setCenter(targetCell.y()-1, targetCell.x()-1, false, false);

        //Change fire light on/off
        ((Fire)findViewById(R.id.game_fire)).setState(2);
    }

    /**
     * One frame of the blast, which resolves the shot when it ends. A hit counts a sub, then wins
     * at five or returns to targeting. A miss returns to pinging, or loses if no pings remain, and
     * then reveals every sub.
     */
    private void fireAnim()
    {
        //Repaint
        if (sonarScreen.repaint() && !hit)
        {
            // Plays the explosion the first time repaint returns true; hit is cleared when the
            // blast ends so the next shot can play it again.
            hit = true;
            play(R.raw.explosion);
        }

        //If the fire animation is over
        if (sonarScreen.isAtMaxR())
        {
            //Reset screen
            sonarScreen.reset();
            // Ends the 500ms toggle loop started in fire(); without this, dcRunnable would keep
            // reposting itself.
            handler.removeCallbacks(dcRunnable);

            hit = false;

            //Detonate
            if (targetCell.fire())
            {
                //If all subs have been found, victory
                subs++;

                // Five is the number of subs drawCells places.
                if (subs==5)
                {
                    GAME_STEP = 0;
                    ((DepthCharges)findViewById(R.id.game_dc)).setStatus(0);

                    //Show victory message
                    endMessage(true);
                }
                //Else, move back to targeting step
                else
                {
                    // After a hit the player may target again straight away, or ping first.
                    GAME_STEP = STEP_TARGET;
                    ((DepthCharges)findViewById(R.id.game_dc)).setStatus(STEP_TARGET);
                }
            }
            else
            {
                //Move to pinging step if there are pings left
                if (pings > 0)
                {
                    GAME_STEP = STEP_PING;
                    ((DepthCharges)findViewById(R.id.game_dc)).setStatus(STEP_PING);
                }
                //Else, failed
                else
                {
                    // Out of pings after a miss: show every sub, then run the defeat sequence.
                    GAME_STEP = 0;
                    ((DepthCharges)findViewById(R.id.game_dc)).setStatus(0);

                    //Show all subs
                    showSubs();

                    //Show defeat message
                    endMessage(false);
                }
            }

            //Change fire light on/off
            ((Fire)findViewById(R.id.game_fire)).setState(0);
        }
        else
        {
            //Repeat
            handler.postDelayed(fireRunnable, 1);
        }
    }

    /**
     * Flips the depth-charge graphic, then reposts itself for the next flip in 500ms until
     * fireAnim removes dcRunnable.
     */
    private void toggleDC()
    {
        //Toggle depth charges
        ((DepthCharges)findViewById(R.id.game_dc)).toggleFired();

        //Repeat
        handler.postDelayed(dcRunnable, 500);
    }

    /**
     * Places five subs at distinct random positions, drawing again whenever a position is already
     * taken. If checkForPatterns rejects the layout, the grid is cleared and the whole draw
     * repeats recursively until a layout passes.
     */
    private void drawCells()
    {
        for (int i=1; i<=5; i++)
        {
            //Pick a random place for new submarine
            int shx, shy;

            do
            {
                // Retries until the position is free; subGrid must be clear before the first sub
                // is placed.
                shx = Helper.getInstance().random(1, 3) + Helper.getInstance().random(0, 5);
                shy = Helper.getInstance().random(1, 5) + Helper.getInstance().random(0, 3);
            }
            while (subGrid[shx][shy] != 0);

            //Set proper cell value
            subGrid[shx][shy] = 1;
        }

        //Recursively call this if any pattern is found
        if (checkForPatterns())
        {
            // A rejected layout is wiped completely before redrawing, because the placement loop
            // only adds subs.
            for (int i=0; i<10; i++)
                for (int j=0; j<10; j++)
                    subGrid[i][j] = 0;

            drawCells();
        }
    }

    /**
     * Scans the hidden grid for six fixed arrangements of four or more subs. Each loop slides an
     * anchor (i, j) across the grid and tests fixed offsets from it. Anchors up to 6 with offsets
     * up to 2, or up to 5 with offsets up to 3, keep every tested index within 1..8. Any match
     * returns true, and drawCells redraws.
     */
    private boolean checkForPatterns()
    {
        //Check for 4/4 patterns
        for (int i=1; i<=6; i++)
        {
            for (int j=1; j<=6; j++)
            {
                // Example at anchor (1,1): subs at (1,1), (1,3), (2,2) and (3,2) match.
                if (subGrid[i][j] == 1 && subGrid[i][j+2] == 1 &&
                    subGrid[i+1][j+1] == 1 && subGrid[i+2][j+1] == 1) { return true; }
            }
        }

        //Check for 5/5 patterns
        for (int i=1; i<=6; i++)
        {
            for (int j=1; j<=6; j++)
            {
                // At anchor (1,1): (1,1), (2,2), (2,3) and (3,1).
                if (subGrid[i][j] == 1 && subGrid[i+1][j+1] == 1 &&
                    subGrid[i+1][j+2] == 1 && subGrid[i+2][j] == 1) { return true; }
            }
        }

        //Check for 5/6 patterns
        for (int i=1; i<=6; i++)
        {
            for (int j=1; j<=6; j++)
            {
                // At anchor (1,1): (1,2), (2,2), (3,1) and (3,3).
                if (subGrid[i][j+1] == 1 && subGrid[i+1][j+1] == 1 &&
                    subGrid[i+2][j] == 1 && subGrid[i+2][j+2] == 1) { return true; }
            }
        }

        //Check for 6/6 patterns
        for (int i=1; i<=5; i++)
        {
            for (int j=1; j<=5; j++)
            {
                // The four corners of a 4x4 block plus at least one sub in its central 2x2;
                // anchors stop at 5 so that i+3 and j+3 reach at most 8.
                if (subGrid[i][j] == 1 && subGrid[i+3][j] == 1 &&
                    subGrid[i][j+3] == 1 && subGrid[i+3][j+3] == 1 &&
                    (subGrid[i+1][j+1] == 1 || subGrid[i+1][j+2] == 1 ||
                     subGrid[i+2][j+1] == 1 || subGrid[i+2][j+2] == 1)) { return true; }
            }
        }

        //Check for 6/grk patterns
        for (int i=1; i<=6; i++)
        {
            for (int j=1; j<=6; j++)
            {
                // Five subs: the corners of a 3x3 block and its center.
                if (subGrid[i][j] == 1 && subGrid[i][j+2] == 1 &&
                    subGrid[i+1][j+1] == 1 && subGrid[i+2][j] == 1 &&
                    subGrid[i+2][j+2] == 1) { return true; }
            }
        }

        //Check for 6/gbk patterns
        for (int i=1; i<=6; i++)
        {
            for (int j=1; j<=6; j++)
            {
                // At anchor (1,1): (1,3), (2,1), (2,2) and (3,3).
                if (subGrid[i][j+2] == 1 &&
                    subGrid[i+1][j] == 1 && subGrid[i+1][j+1] == 1 &&
                    subGrid[i+2][j+2] == 1) { return true; }
            }
        }

        //No pattern found
        return false;
    }

    /**
     * Slides the game screen in from the left over 2s. Its end plays door_open, which starts the
     * first round through play().
     */
    private void inAnimation(final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, -UIHelper.getInstance().getScreenWidth(this), Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(2000);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                play(R.raw.door_open);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
    }

    /**
     * Slides the screen out to the left over 2s, then finishes the activity with no extra
     * transition. Used by both the No button and a confirmed quit.
     */
    private void outAnimation(final Activity act, final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -UIHelper.getInstance().getScreenWidth(this),
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(2000);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { play(R.raw.door_close); }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.INVISIBLE);
                act.finish();
                act.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
    }

    /**
     * Refill animation: adds one ping light every 140ms with a beep, ten in all. Only after the
     * tenth does it place the subs, copy them to the cells and open the ping step.
     */
    private void load()
    {
        ((Pings)findViewById(R.id.game_pings)).setPings(++pings);
        play(R.raw.beep);

        if (pings < 10)
        {
            handler.postDelayed(new Runnable() { @Override public void run() { load(); } }, 140L);
        }
        else
        {
            // The layout is drawn anew each round, after init() has cleared subGrid.
            drawCells();

            for (int y = 0; y < 10; y++)
            {
                for (int x=0; x<10; x++)
                {
                    if (subGrid[y][x] == 1) { cells[y][x].setSub(true); }
                }
            }

            GAME_STEP = STEP_PING;
            ((DepthCharges)findViewById(R.id.game_dc)).setStatus(STEP_PING);
        }
    }

    /**
     * Applies the same label styling to each id; every id passed must be a Label.
     */
    private void loadLabels(int... ids)
    {
        for (int id : ids)
        {
            ((Label) findViewById(id)).setGradient(1, Color.BLACK, Color.BLACK);
            ((Label) findViewById(id)).setStyle((byte)3, 4, this);
            ((Label) findViewById(id)).setBorderColor(Color.WHITE);
            ((Label) findViewById(id)).paint();
        }
    }

    /**
     * Largest argument, starting from 0, so it never returns less than 0; max(1, 6, 6, 1) is 6.
     */
    private int max(int... args)
    {
        int r = 0;

        for (int n : args)
        {
            if (r < n) { r = n; }
        }

        return r;
    }

    /**
     * Reveals rows and columns 1..8 at the end of a lost match.
     */
    private void showSubs()
    {
        for (int y = 1; y < 9; y++)
        {
            for (int x=1; x<9; x++)
            {
                cells[y][x].showSub();
            }
        }
    }

    /**
     * Replays this round's ping trace on a background thread so the sleeps do not block the UI:
     * 100ms per cell entry and 500ms between pings, with a beep before each ping. Cell state is
     * set from this thread, and each redraw is posted to the UI thread through handler. When done,
     * and unless quitting, it posts showMessage.
     */
    private void showPings()
    {
        //Run ping show loop in a new thread
        new Thread()
        {
            public void run()
            {
                //Play the first ping sound
                play(R.raw.beep);

                for (int i = 0; i< history.size(); i++)
                {
                    //If the new step is the final (empty) path trace value
                    if (history.get(i).getX() == 0 && history.get(i).getY() == 0)
                    {
                        //Sleep the thread for some time
                        try { Thread.sleep(500); }
                        catch (InterruptedException ie) { Thread.currentThread().interrupt(); }

                        //Play another ping if this is not the last ping
                        if (i < history.size()-1) { play(R.raw.beep); }
                    }
                    //Else, show normally
                    else
                    {
                        //Draw bouncing corner in pong cell
                        if (history.get(i).getCp() > 0)
                        {
                            // A turn cell shows only its corner, so both straight flags are
                            // cleared.
                            cells[history.get(i).getX()][history.get(i).getY()].setCp(history.get(i).getCp());
                            cells[history.get(i).getX()][history.get(i).getY()].setHp(false);
                            cells[history.get(i).getX()][history.get(i).getY()].setVp(false);
                        }
                        //Draw vertical/horizontal path in unkown cell
                        else
                        {
                            // Straight flags are only set here, never cleared, so a cell crossed
                            // in both directions keeps both lines.
                            if (history.get(i).isHp())
                                cells[history.get(i).getX()][history.get(i).getY()].setHp(history.get(i).isHp());

                            if (history.get(i).isVp())
                                cells[history.get(i).getX()][history.get(i).getY()].setVp(history.get(i).isVp());
                        }

                        //Repaint cell
                        final PingPath pp = history.get(i);
                        // Views must be invalidated on the UI thread; pp is captured as final for
                        // the posted runnable.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run() { cells[pp.getX()][pp.getY()].invalidate(); }
                        });

                        //Sleep the thread for some time
                        try { Thread.sleep(100); }
                        catch (InterruptedException ie) { Thread.currentThread().interrupt(); }

                        //Terminate operation if quitting
                        if (quitting) { break; }
                    }
                }

                //Exit if quitting
                if (quitting) { return; }

                //Show the final message
                handler.post(new Runnable()
                {
                    // Runs on the UI thread after the replay; the quit path returns before posting
                    // it.
                    @Override
                    public void run() { showMessage(); }
                });
            }
        }.start();
    }

    /**
     * Records one finished or abandoned match. STATS_T counts matches, STATS_W counts wins,
     * STATS_R is the rank (default 1) and STATS_P is the win total needed for the next rank
     * (default 5). Reaching exactly that total below rank 21 promotes, shows the new title and
     * icon, and raises the target by 5 while the new rank is under 11, and by 10 otherwise.
     */
    private void updateStats(boolean demote)
    {
        //Get stats from shared preferences
        int t = PreferenceManager.getDefaultSharedPreferences(this).getInt("STATS_T", 0);
        int w = PreferenceManager.getDefaultSharedPreferences(this).getInt("STATS_W", 0);
        int r = PreferenceManager.getDefaultSharedPreferences(this).getInt("STATS_R", 1);
        int nr = PreferenceManager.getDefaultSharedPreferences(this).getInt("STATS_P", 5);

        //Update statistics
        t++;
        if (victory) { w++; }

        //Show promotion (if any)
        if (r < 21 && w == nr)
        {
            //Increment rank
            ((TextView)findViewById(R.id.promotion_text_r2)).setText(getRankTitle(++r));
            ((Rank)findViewById(R.id.promotion_icon)).setRank(r);
            // Example from defaults: the fifth win makes r 2 and nr 10. The win that promotes to
            // rank 11 adds 10, so nr grows by 10 from then on.
            promotionIn(findViewById(R.id.promotion));

            //Update next rank stats
            if (r < 11) { nr += 5; }
            else { nr += 10; }
        }

        //Demote if applicable
        if (demote)
        {
            // Quit penalty: two ranks down, never below 1; nr is left unchanged.
            r -= 2;
            if (r < 1) { r = 1; }
        }

        //Store data
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("STATS_T", t).commit();
        // Each value is committed in its own edit.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("STATS_W", w).commit();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("STATS_R", r).commit();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("STATS_P", nr).commit();
    }

    /**
     * Slides both halves of the end message in; the right half also plays the outcome sound and
     * records stats.
     */
    private void showMessage()
    {
        //Show game messages
        gameMessageRightIn(findViewById(R.id.game_message_right));
        gameMessageLeftIn(findViewById(R.id.game_message_left));
    }

    /**
     * Starts the end sequence: stores the outcome for the message and the stats, blocks back-quit,
     * sets the vertical banner text and slides both game panels off. The right panel's end starts
     * the ping replay, which in turn shows the message.
     */
    private void endMessage(boolean victory)
    {
        this.victory = victory;
        canQuit = false;

        //Set the message based on victory status
        ((TextView)findViewById(R.id.game_message_text)).setText((victory) ? "V\nI\nC\nT\nO\nR\nY" : "D\nE\nF\nE\nA\nT");

        //Start right & left animations
        gameRightOut(findViewById(R.id.game_right));
        gameLeftOut(findViewById(R.id.game_left));
    }

    /**
     * Moves the right panel off by half the spare width, (screenWidth - screenHeight) / 2; on a
     * 1280x720 screen that is 280px. Its end starts showPings.
     */
    private void gameRightOut(final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (UIHelper.getInstance().getScreenWidth(this) -
                     UIHelper.getInstance().getScreenHeight(this))/2, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.GONE);
                showPings();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
    }

    /**
     * Mirror of gameRightOut to the left; it does not start the replay, so the replay runs once.
     */
    private void gameLeftOut(final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(UIHelper.getInstance().getScreenWidth(this) -
                     UIHelper.getInstance().getScreenHeight(this))/2, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
    }

    /**
     * Slides the message panel in from getMessageWidth to the right. Starting the slide plays the
     * outcome sound and records stats, so stats are written once per shown message.
     */
    private void gameMessageRightIn(final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, getMessageWidth(), Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                if (victory) { play(R.raw.victory); }
                else { play(R.raw.defeat); }

                updateStats(false);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.setVisibility(View.INVISIBLE);
        view.startAnimation(anim);
    }

    private void gameMessageLeftIn(final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, -getMessageWidth(), Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.setVisibility(View.INVISIBLE);
        view.startAnimation(anim);
    }

    /**
     * Yes path: slides the message off over 1.5s, then hides it and brings the game panel dst
     * back.
     */
    private void gameMessageRightOut(final View src, final View dst)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getMessageWidth(),
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(1500);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                play(R.raw.door_close);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                src.setVisibility(View.GONE);
                // gameRightIn plays door_open, and its completion runs init() for the new round.
                gameRightIn(dst);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        src.startAnimation(anim);
    }

    private void gameMessageLeftOut(final View src, final View dst)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -getMessageWidth(),
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(1500);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                src.setVisibility(View.GONE);
                gameLeftIn(dst);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        src.startAnimation(anim);
    }

    /**
     * Slides the right game panel back from (screenWidth - screenHeight) / 2 after a 100ms delay;
     * its door_open sound is what restarts play.
     */
    private void gameRightIn(final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, (UIHelper.getInstance().getScreenWidth(this) -
                     UIHelper.getInstance().getScreenHeight(this))/2, Animation.ABSOLUTE,
                     0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(1000);
        anim.setStartOffset(100);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                view.setVisibility(View.INVISIBLE);
                play(R.raw.door_open);
            }

            @Override
            public void onAnimationEnd(Animation animation) { view.setVisibility(View.VISIBLE); }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
    }

    /**
     * Mirror of gameRightIn without sound, so only one door_open plays per restart and init() runs
     * once.
     */
    private void gameLeftIn(final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, -(UIHelper.getInstance().getScreenWidth(this) -
                     UIHelper.getInstance().getScreenHeight(this))/2,
                     Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        anim.setDuration(1000);
        anim.setStartOffset(100);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { view.setVisibility(View.INVISIBLE); }

            @Override
            public void onAnimationEnd(Animation animation) { view.setVisibility(View.VISIBLE); }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
    }

    /**
     * Drops the promotion frame from one screen height above over 1s, then chains promotionOut.
     */
    private void promotionIn(final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -UIHelper.getInstance().getScreenHeight(this), Animation.ABSOLUTE, 0);

        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { view.setVisibility(View.INVISIBLE); }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.VISIBLE);
                promotionOut(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
    }

    /**
     * Holds the frame for 5s through the start offset, lifts it away over 1s and removes it from
     * the layout.
     */
    private void promotionOut(final View view)
    {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -UIHelper.getInstance().getScreenHeight(this));

        anim.setDuration(1000);
        anim.setStartOffset(5000);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) { view.setVisibility(View.GONE); }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
    }


    /**
     * Message panel width by device class, converted to pixels: 90dp on phones, 120dp on 7-inch
     * tablets, 180dp otherwise. Both slide directions use it.
     */
    private int getMessageWidth()
    {
        return (OSHelper.getInstance().isPhone(this)) ? UIHelper.getInstance().getDipPixels(this, 90) :
               ((OSHelper.getInstance().is7InchTablet(this)) ? UIHelper.getInstance().getDipPixels(this, 120) :
                                                               UIHelper.getInstance().getDipPixels(this, 180));
    }

    /**
     * Non-cancelable confirmation; Yes counts the match as a loss and demotes before leaving.
     */
    private void confirmQuit(final Activity act)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(act);
        dialog.setTitle("Are you sure you want to quit ?");
        dialog.setMessage("On top of this patrol being logged as a Defeat, you will be demoted by 2 ranks.\n\nDo you still want to leave your post ?");
        dialog.setCancelable(false);

        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int k)
            {
                dialogInterface.dismiss();

                //Stop any audio playback
                stopAudio();

                // Stops a running replay thread before it posts the end message.
                quitting = true;
                // With victory false, updateStats does not count a win.
                victory = false;

                updateStats(true);
                outAnimation(act, act.findViewById(R.id.game_screen));
            }
        });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
            }
        });

        dialog.create().show();
    }

    /**
     * Pressed button drawable, chosen by the same device classes as getMessageWidth.
     */
    private int getButtonOn()
    {
        return (OSHelper.getInstance().isPhone(this)) ? R.drawable.button_on :
               (OSHelper.getInstance().is7InchTablet(this)) ? R.drawable.button_on_t :
                                                              R.drawable.button_on_tpc;
    }

    /**
     * Released button drawable, chosen the same way.
     */
    private int getButtonOff()
    {
        return (OSHelper.getInstance().isPhone(this)) ? R.drawable.button_off :
               (OSHelper.getInstance().is7InchTablet(this)) ? R.drawable.button_off_t :
                                                              R.drawable.button_off_tpc;
    }

    /**
     * Plays a one-shot sound and chains game actions onto two sounds. door_open's completion runs
     * init(), and splash's completion plays explosion and starts the blast animation. With sound
     * off the same actions run immediately, so the game proceeds the same way without audio.
     */
    private void play(final int id)
    {
        //If sound fx are turned off, either skip or move directly to the action attached to the sound fx
        if (!sfx)
        {
            switch (id)
            {
                case R.raw.door_open: { init(); break; }
                case R.raw.splash:
                {
                    play(R.raw.explosion);
                    handler.postDelayed(fireRunnable, 1);
                    break;
                }
            }

            return;
        }

        //Stop any audio playback
        stopAudio();

        //Start new audio playback
        mp = MediaPlayer.create(this, id);

        // Only one player exists at a time: stopAudio above ends the previous one before mp is
        // replaced. The listener releases its own player when playback ends.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                mediaPlayer.release();

                switch (id)
                {
                    case R.raw.door_open: { init(); break; }
                    case R.raw.splash:
                    {
                        play(R.raw.explosion);
                        handler.postDelayed(fireRunnable, 1);
                        break;
                    }
                }
            }
        });

        mp.start();
    }

    /**
     * Looping sound for the targeting animation. A looping player does not complete, so it runs
     * until the next play() or stopAudio() stops it.
     */
    private void playLoop(final int id)
    {
        //If sound fx are turned off, skip this
        if (!sfx) { return; }

        //Stop any audio playback
        stopAudio();

        //Start new loop audio playback
        mp = MediaPlayer.create(this, id);

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                mediaPlayer.release();
            }
        });

        mp.setLooping(true);
        mp.start();
    }

    /**
     * Stops and releases only a player that is still playing. A player that already finished was
     * released by its completion listener, and isPlaying on it throws IllegalStateException, which
     * is logged and ignored.
     */
    private void stopAudio()
    {
        //If there's an audio playback running
        if (mp != null)
        {
            //Stop the player (if it's playing)
            try
            {
                if (mp.isPlaying())
                {
                    mp.stop();
                    mp.release();
                }
            }
            catch (IllegalStateException e) { Log.d("Sonar Patrol", "ERROR: " + e.getMessage()); }
        }
    }

    /**
     * SOUND_FX defaults to on. It is read only in onCreate, so a changed setting applies the next
     * time the activity is created.
     */
    private void loadOptions()
    {
        sfx = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SOUND_FX", true);
    }

    /**
     * Returns line n of the ranks.txt asset, counting from 1, trimmed and with each ^ turned into
     * a line break. If the file has fewer than n lines the title stays empty; a read error returns
     * an error text instead.
     */
    private String getRankTitle(int n)
    {
        int g = 0;
        String t = "";
        BufferedReader br = null;

        try
        {
            //Load rank title from file
            br = new BufferedReader(new InputStreamReader(getAssets().open("ranks.txt")));
            String s;

            while ((s = br.readLine()) != null)
            {
                if (++g == n) { t = s.trim(); break; }
            }
        }
        catch (IOException ioe) { t = "Error: Failed to load rank title!"; }
        finally
        {
            if (br != null)
            {
                try { br.close(); }
                catch (IOException ioe) {}
            }
        }

        //Return rank title string
        return t.replace("^", "\n");
    }


    //Ping loop runnable
    private Runnable pingRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Each frame calls pingWave, which reposts this same runnable until the wave ends.
            pingWave();
        }
    };

    //Target loop runnable
    private Runnable targetRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Each frame calls targetAnim, which reposts this runnable until isTargetOver.
            targetAnim();
        }
    };

    //Fire loop runnable
    private Runnable fireRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // First posted from play() after the splash; fireAnim reposts it until the blast
            // reaches maxR.
            fireAnim();
        }
    };

    //Depth charges loop
    private Runnable dcRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Kept in a field so fireAnim can cancel the 500ms toggle loop with removeCallbacks on
            // this same instance.
            toggleDC();
        }
    };
}
