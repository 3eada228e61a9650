/*
 * Draws a vertical pill-shaped gauge for a ping count. onDraw paints a shadow and a light border,
 * then a red inner field. It then covers the top 10 - pings tenths of the field in dark red, so
 * the red part at the bottom grows as pings rises, and black arcs mark the nine inner boundaries.
 * Counts of 10 or more leave the field fully red. setPings stores the count and redraws.
 */
package eu.torletec.droid.sonarpatrol.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Pings extends View {

    private int frameEdgeColor = Color.DKGRAY;
    private int buttonFrame = Color.parseColor("#d3d3d3");
    private int pings;

    public Pings(Context context, AttributeSet attrs) {
        super(context, attrs);

        pings = 0;
    }

    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // ring width
        int ringWidth =(getWidth() * 4)/100;

        // draw frame around the whole button
        paint.setColor(frameEdgeColor);
        paint.setStyle(Paint.Style.FILL);
        // A corner radius of half the width minus the ring rounds the short ends into semicircles,
        // which gives the pill shape. Every layer uses the same rule.
        canvas.drawRoundRect(new RectF(ringWidth * 2, ringWidth * 2, getWidth(), getHeight()), getWidth() / 2 - ringWidth, getWidth() / 2
                - ringWidth, paint);

        // draw button border
        paint.setColor(buttonFrame);
        canvas.drawRoundRect(new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth),getWidth() / 2 - ringWidth, getWidth() / 2
                - ringWidth, paint);

        // draw inner field
        ringWidth = (getWidth() * 14) / 100;
        // From here on ringWidth is the inset of the inner field, 14% of the width.
        paint.setColor(Color.RED);
        canvas.drawRoundRect(new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth), getWidth() / 2 - ringWidth, getWidth()
                / 2 - ringWidth, paint);

        // draw field
        int height = getHeight() - ringWidth;
        // segment is a tenth of the field's height. For a 100 x 300 view, ringWidth is 14, height
        // is 286 and segment is (286 - 14) / 10 = 27.
        int segment = (height - ringWidth)/10;

        int diff = 10 - pings;
        if (diff > 0) {
            paint.setColor(Color.parseColor("#8b0000"));
            // With no pings the whole field is dark, drawn with the same rounded shape as the red
            // field.
            if (diff == 10) {
                canvas.drawRoundRect(new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth),getWidth() / 2 - ringWidth, getWidth() / 2
                        - ringWidth, paint);
            } else {
                // The dark cap covers diff segments from the top. With diff 3 and segment 27 it
                // ends at y = 14 + 81 = 95.
                canvas.drawRoundRect(new RectF(ringWidth, ringWidth, getWidth() - ringWidth, ringWidth + diff * segment), getWidth() / 2 - ringWidth, getWidth() / 2
                        - ringWidth, paint);
                // This rect squares off the cap's rounded bottom corners over the last two
                // ringWidths. A lower half-ellipse reaching ringWidth below the edge then gives
                // the boundary the same curve as the divider arcs.
                canvas.drawRect(ringWidth, ringWidth + diff * segment - ringWidth * 2, getWidth() - ringWidth, ringWidth + diff * segment,paint); // Bottom
                canvas.drawArc(new RectF(ringWidth, ringWidth + diff * segment - ringWidth, getWidth() - ringWidth, ringWidth + diff * segment + ringWidth), 0, 180, false, paint); // Bottom Arc
            }
        }

        // draw fields
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        // a zero segment would never advance the loop
        for (int col = segment; segment > 0 && col <= segment * 9; col += segment) {
            // Each divider is the lower half of an ellipse centered on a segment boundary,
            // matching the curved edge of the dark cap.
            canvas.drawArc(new RectF(ringWidth, ringWidth + col - ringWidth, getWidth() - ringWidth, ringWidth + col + ringWidth), 0, 180, false, paint);
        }
    }

    public void setPings(int count) {
        pings = count;
        this.invalidate();
    }
}
