/*
 * Drives an Odometer inside a Robolectric activity with a fixed landscape screen, reading its
 * digits back as text and measuring its roll animation. Each cell is either a Layout whose first
 * child is the TextView of a left digit, shown in brackets, or a Label holding one right digit.
 * The main looper is paused, so idle advances its clock and lets the animations that update starts
 * run to their end.
 */
package ecs.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OdometerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Odometer odometer = new Odometer(activity);

    {
        // The odometer becomes the activity's content, so it is laid out and getHeight in
        // rollOfFirstDigit is not zero.
        activity.setContentView(odometer);
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private TextView left(int i) {
        // Only valid for Layout cells; a Label cell fails the cast.
        return (TextView) ((Layout) odometer.getChildAt(i)).getChildAt(0);
    }

    /** The cells' digits, left ones in brackets: "[0][7]123". */
    private String cells() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < odometer.getChildCount(); i++) {
            View cell = odometer.getChildAt(i);
            s.append(cell instanceof Layout ? "[" + left(i).getText() + "]" : ((Label) cell).getText());
        }
        return s.toString();
    }

    /** The first left digit's shift halfway out, in odometer heights (below 0: up). */
    private float rollOfFirstDigit() {
        // Evaluates the animation by hand at 125 ms after a start at 0 and reads the Y translation
        // of its matrix.
        Animation roll = left(0).getAnimation();
        roll.initialize(0, 0, 0, 0);
        roll.setStartTime(0);
        Transformation t = new Transformation();
        roll.getTransformation(125, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // Reset and restart so the roll also plays on the looper, and the 600 ms idle lets it
        // finish before the next update.
        roll.reset();
        roll.start();
        idle(600);
        return m[Matrix.MTRANS_Y] / odometer.getHeight();
    }

    @Test
    public void setupBuildsOneCellPerDigitWithALeadingZeroUnderTen() {
        // 7 is below ten, so a leading zero gives two left cells; 123 fills three right cells. The
        // second call shows 5 as 05 in two right cells.
        odometer.setup(7, 123, (byte) 1);
        assertEquals("[0][7]123", cells());
        odometer.setup(2024, 5, (byte) 2, null);
        assertEquals("[2][0][2][4]05", cells());
    }

    @Test
    public void updateRollsTheChangedLeftDigitsToTheNewNumber() {
        odometer.setup(7, 123, (byte) 1);
        idle(100);
        // Only the first left digit changes, 0 to 1, so only it gets an animation.
        odometer.update(17);
        assertNotNull(left(0).getAnimation());
        assertNull(left(1).getAnimation());
        idle(500);
        assertEquals("[1][7]123", cells());
        assertEquals(View.VISIBLE, left(0).getVisibility());
        odometer.update(42, 1);
        idle(500);
        assertEquals("[4][2]123", cells());
        // fewer digits than cells: leading zeros, no stale digits on the right
        odometer.setup(120, 5, (byte) 1);
        // 99 on three left cells is padded to 099, so every cell is rewritten.
        odometer.update(99);
        idle(500);
        assertEquals("[0][9][9]05", cells());
        odometer.update(7, -1);
        idle(500);
        assertEquals("[0][0][7]05", cells());
    }

    @Test
    public void digitsRollDownUntilAStepSaysUpAndKeepThatWay() {
        odometer.setup(10, 0, (byte) 3);
        idle(100);
        // Without a step the roll goes down by half a height; a step of 1 turns it up, later
        // updates keep up, and a step of 0 turns it down again.
        odometer.update(20);
        assertEquals(0.5f, rollOfFirstDigit(), 0.01f);
        odometer.update(30, 1);
        assertEquals(-0.5f, rollOfFirstDigit(), 0.01f);
        odometer.update(40);
        assertEquals(-0.5f, rollOfFirstDigit(), 0.01f);
        odometer.update(50, 0);
        assertEquals(0.5f, rollOfFirstDigit(), 0.01f);
        assertEquals("[5][0]00", cells());
    }
}
