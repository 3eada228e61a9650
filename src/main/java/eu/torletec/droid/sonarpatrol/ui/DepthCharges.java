/*
 * Draws a four-lamp indicator panel with the labels OFFLINE, TARGET, READY and DROP stacked top to
 * bottom inside a raised rounded frame. The int status picks the lit lamp: onDraw asks getLEDColor
 * for each lamp's color, and only the lamp whose number equals status gets a color while every
 * other lamp stays dark gray. setStatus and toggleFired change status and call invalidate so the
 * panel redraws. setFontSize must run before the labels are drawn, because fontSize stays 0 until
 * it does.
 */
package eu.torletec.droid.sonarpatrol.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import ecs.helper.OSHelper;

import eu.torletec.droid.sonarpatrol.R;

public class DepthCharges extends View {

    private int frameEdgeColor = Color.DKGRAY;
    private int buttonFrame = Color.parseColor("#d3d3d3");
    private int status;
    private Typeface font;
    private int fontSize;

    public DepthCharges(Context context, AttributeSet attrs) {
        super(context, attrs);

        status = 0;
        font = context.getResources().getFont(R.font.led);
    }

    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Every inset below is a multiple of ringWidth, which is 2% of the width, so a 200 px wide
        // view gives 4 px.
        int ringWidth;
        
        // ring width
        ringWidth =(getWidth() * 2)/100;

        // draw frame around the whole button
        paint.setColor(frameEdgeColor);
        paint.setStyle(Paint.Style.FILL);
        // This dark shape is shifted right and down by two rings, and the part the lighter border
        // leaves uncovered shows as a drop shadow.
        canvas.drawRoundRect(new RectF(ringWidth *2, ringWidth *2, getWidth(), getHeight()), ringWidth, ringWidth, paint);

        // draw button border
        paint.setColor(buttonFrame);
        canvas.drawRoundRect(new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth), ringWidth, ringWidth, paint);

        // draw inner dark
        paint.setColor(Color.BLACK);
        // The black lamp area is inset four rings on every side.
        canvas.drawRoundRect(new RectF(ringWidth * 4, ringWidth * 4, getWidth() - ringWidth * 4, getHeight() - ringWidth * 4), ringWidth,
                ringWidth, paint);

        // draw text label
        int width = getWidth();
        int height = getHeight();
        // Eight rings is the black area's inset counted on both sides, so after the subtraction
        // height is the black area's own height.
        int border = ringWidth * 8;

        height -= border;
        paint.setTypeface(font);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(getLEDColor(1));
        // Because the black area is centered, x works out to the view's center. y is the midpoint
        // of the first of four equal bands of the black area plus half the ascent, which centers
        // the text in that band. Example: height 216 and ring 4 give a 184 px area and a first
        // band of 0 to 46, so y = 16 + 23 + ascent/2.
        canvas.drawText("OFFLINE", (width - border) / 2 + ringWidth * 4, ringWidth * 4 + (height * 0 / 4 + height * 1 / 4) / 2
                + Math.abs(paint.ascent()) / 2.0f, paint);

        paint.setColor(getLEDColor(2));
        canvas.drawText("TARGET", (width - border) / 2 + ringWidth * 4, ringWidth * 4 + (height * 1 / 4 + height * 2 / 4) / 2
                + Math.abs(paint.ascent()) / 2.0f, paint);

        paint.setColor(getLEDColor(3));
        canvas.drawText("READY", (width - border) / 2 + ringWidth * 4, ringWidth * 4 + (height * 2 / 4 + height * 3 / 4) / 2
                + Math.abs(paint.ascent()) / 2.0f, paint);

        paint.setColor(getLEDColor(4));
        canvas.drawText("DROP", (width - border) / 2 + ringWidth * 4, ringWidth * 4 + (height * 3 / 4 + height * 4 / 4) / 2
                + Math.abs(paint.ascent()) / 2.0f, paint);
    }

    public void setStatus(int stat) {
        status = stat;
        this.invalidate();
    }

    public void setFontSize(Activity act) {
        if (OSHelper.getInstance().isPhone(act)) {
            fontSize = act.getResources().getDimensionPixelSize(R.dimen.ButtonTextSize);
        } else if (OSHelper.getInstance().is7InchTablet(act)) {
            fontSize = act.getResources().getDimensionPixelSize(R.dimen.ButtonTextSizeTablet);
        } else {
            fontSize = act.getResources().getDimensionPixelSize(R.dimen.ButtonTextSizeTabletPC);
        }
    }

    /**
     * Switches only between 0 (all lamps dark) and 4 (DROP lit). From statuses 1 to 3 it leaves
     * status unchanged but still redraws.
     */
    public void toggleFired() {
        if (status == 4) {
            status = 0;
        } else if (status == 0) {
            status = 4;
        }
        
        this.invalidate();
    }

    /**
     * The color comes from status, not from led: status 4 and 1 give red, 3 gives green, 2 gives
     * yellow and anything else gives dark gray. Any lamp other than the one numbered by status is
     * then reset to dark gray.
     */
    private int getLEDColor(int led) {
        int result = Color.DKGRAY;

        switch(status) {
        	case 4:
        		result = Color.RED;
        		break;
        	case 3:
        		result = Color.GREEN;
        		break;
        	case 2:
        		result = Color.YELLOW;
        		break;
        	case 1:
        		result = Color.RED;
        }

        if (status != led) {
            result = Color.DKGRAY;
        }

        return result;
    }
}
