/*
 * Draws a round FIRE push button whose look is chosen by state. States 0 and 1 draw a raised
 * button: a base disc, a band joining it to a top disc shifted up and left, and the label on the
 * top disc. State 1 uses lighter reds than state 0. State 2 draws a single flat light-red disc
 * with the label at its center, and any other state shows only the shadow and border rings.
 * setState redraws the button, and setFontSize picks the label size for the device class and must
 * run before drawing because fontSize starts at 0.
 */
package eu.torletec.droid.sonarpatrol.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import ecs.helper.OSHelper;

import eu.torletec.droid.sonarpatrol.R;

public class Fire extends View {

    private int frameEdgeColor = Color.DKGRAY;
    private int buttonFrame = Color.parseColor("#d3d3d3");
    private int state;
    private Typeface font;
    private int fontSize;

    public Fire(Context context, AttributeSet attrs) {
        super(context, attrs);

        state = 0;
        font = context.getResources().getFont(R.font.squareslab_b);
    }

    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // draw frame around the whole button
        paint.setColor(frameEdgeColor);
        // The shadow disc is offset right and down by 4% of each dimension. Its radius, like every
        // radius here, comes from the width alone and is 92% of half the width.
        canvas.drawCircle(getWidth() / 2 + (getWidth() * 4) / 100, getHeight() / 2 + (getHeight() * 4) / 100, (getWidth() / 2 * 92) / 100, paint);

        // draw button border
        paint.setColor(buttonFrame);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2 * 92) / 100, paint);

        // calculate box
        int size = (getWidth() / 2 * 82) / 100;
        // x is the half-diagonal of a square inscribed in the disc of radius size, so (cx+x, cy-x)
        // and (cx-x, cy+x) are the disc's upper-right and lower-left points at 45 degrees. For
        // width 200, size is 82 and x = (int) sqrt(3362) = 57.
        int x = (int) Math.sqrt((size * size) / 2);

        switch (state) {
            case 0:
                // draw big dark red
                paint.setColor(Color.parseColor("#8b0000"));
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2 * 82) / 100, paint);

                Path leftUpper = new Path();
                leftUpper.moveTo(getWidth() / 2 + x, getHeight() / 2 - x);
                leftUpper.lineTo(getWidth() / 2 - x, getHeight() / 2 + x);
                // Shifting those two points up and left by 6% of the size closes a parallelogram
                // that joins the base disc to the raised top disc, which gives the button its side
                // wall.
                leftUpper.lineTo(getWidth() / 2 - x - (getWidth() * 6) / 100, getHeight() / 2 + x - (getHeight() * 6) / 100);
                leftUpper.lineTo(getWidth() / 2 + x - (getWidth() * 6) / 100, getHeight() / 2 - x - (getHeight() * 6) / 100);
                leftUpper.close();

                canvas.drawPath(leftUpper, paint);

                paint.setColor(Color.RED);
                // The top disc has the same radius as the base and is drawn after the wall, so it
                // covers the wall's upper edge.
                canvas.drawCircle(getWidth() / 2 - (getWidth() * 6) / 100, getHeight() / 2 - (getHeight() * 6) / 100, (getWidth() / 2 * 82) / 100,
                        paint);

                paint.setColor(Color.WHITE);
                paint.setTypeface(font);
                paint.setTextSize(fontSize);
                paint.setTextAlign(Paint.Align.CENTER);
                // The label is centered on the raised disc. Adding half the ascent lowers the
                // baseline so the capitals sit centered on that point.
                canvas.drawText("FIRE", getWidth() / 2 - (getWidth() * 6) / 100, getHeight() / 2 - (getHeight() * 6) / 100
                        + Math.abs(paint.ascent()) / 2.0f, paint);
                break;

            case 1:
                // State 1 uses the same raised layout as state 0, but with a red base and wall and
                // a light-red top instead of dark red and red.
                paint.setColor(Color.RED);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2 * 82) / 100, paint);

                Path leftLower = new Path();
                leftLower.moveTo(getWidth() / 2 + x, getHeight() / 2 - x);
                leftLower.lineTo(getWidth() / 2 - x, getHeight() / 2 + x);
                leftLower.lineTo(getWidth() / 2 - x - (getWidth() * 6) / 100, getHeight() / 2 + x - (getHeight() * 6) / 100);
                leftLower.lineTo(getWidth() / 2 + x - (getWidth() * 6) / 100, getHeight() / 2 - x - (getHeight() * 6) / 100);
                leftLower.close();

                canvas.drawPath(leftLower, paint);

                paint.setColor(Color.rgb(255, 100, 100));
                canvas.drawCircle(getWidth() / 2 - (getWidth() * 6) / 100, getHeight() / 2 - (getHeight() * 6) / 100, (getWidth() / 2 * 82) / 100,
                        paint);

                paint.setColor(Color.WHITE);
                paint.setTypeface(font);
                paint.setTextSize(fontSize);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("FIRE", getWidth() / 2 - (getWidth() * 6) / 100, getHeight() / 2 - (getHeight() * 6) / 100
                        + Math.abs(paint.ascent()) / 2.0f, paint);
                break;

            case 2:
                // draw big light red
                paint.setColor(Color.rgb(255, 100, 100));
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2 * 82) / 100, paint);

                paint.setColor(Color.WHITE);
                paint.setTypeface(font);
                paint.setTextSize(fontSize);
                paint.setTextAlign(Paint.Align.CENTER);
                // There is no shift here, so the label sits at the true center of the flat disc.
                canvas.drawText("FIRE", getWidth() / 2, getHeight() / 2 + Math.abs(paint.ascent()) / 2.0f, paint);
            default:
        }
    }

    public void setState(int stat) {
        state = stat;
        this.invalidate();
    }

    public void setFontSize(Activity act) {
        if (OSHelper.getInstance().isPhone(act)) {
            fontSize = act.getResources().getDimensionPixelSize(R.dimen.FireTextSize);
        } else if (OSHelper.getInstance().is7InchTablet(act)) {
            fontSize = act.getResources().getDimensionPixelSize(R.dimen.FireTextSizeTablet);
        } else {
            fontSize = act.getResources().getDimensionPixelSize(R.dimen.FireTextSizeTabletPC);
        }
    }
}
