/*
 * Draws a rank insignia inside a custom Android view: setRank stores an integer and onDraw picks
 * shapes for it. All geometry scales with the view: the unit h is a tenth of the width, and
 * vertical positions are fractions of the height. Ranks 1 to 3 are diagonal white stripes, 4 to 11
 * are chevrons with an arc and round pins, and 12 to 21 are yellow bars with a dot on a black tab.
 * In every case the first helper called lays down the black background, and the later helpers
 * paint only their own shapes on top of it. Each helper builds its own Paint and Path, so the view
 * keeps no state but rank.
 */
package eu.torletec.droid.sonarpatrol.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Rank extends View {

    /**
     * Selects the insignia that onDraw draws; it is 0 until setRank is called, which falls to the
     * default branch and draws nothing.
     */
    private int rank;

    /**
     * The Context plus AttributeSet form is the constructor Android uses when the view is inflated
     * from a layout file.
     */
    public Rank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Helper order inside each case matters: the first helper paints black over the area, so a
     * helper called before it would be covered. Ranks 10 and 11 reuse the rank 9 chevrons and arc
     * in yellow instead of red and change only the pins.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        switch(rank) {
            case 1: //one diagonal line
                drawCenterLine(canvas);
                break;
            case 2: //two diagonal lines
                draw2Lines(canvas);
                break;
            case 3: //three diagonal lines
                drawCenterLine(canvas);
                drawTopBottomLines(canvas);
                break;
            case 4: //1 chevron
                drawFirstChevron(canvas, Color.RED);
                break;
            case 5: //2 chevron
                drawFirstChevron(canvas, Color.RED);
                drawSecondChevron(canvas, Color.RED);
                break;
            case 6: //3 chevron
                drawFirstChevron(canvas, Color.RED);
                drawSecondChevron(canvas, Color.RED);
                drawThirdChevron(canvas, Color.RED);
                break;
            case 7: //3 chevron + arc
                drawFirstChevron(canvas, Color.RED);
                drawSecondChevron(canvas, Color.RED);
                drawThirdChevron(canvas, Color.RED);
                drawArc(canvas, Color.RED);
                break;
            case 8: //3 chevron + arc + 1 silver pin
                drawFirstChevron(canvas, Color.RED);
                drawSecondChevron(canvas, Color.RED);
                drawThirdChevron(canvas, Color.RED);
                drawArc(canvas, Color.RED);
                draw1Pin(canvas);
                break;
            case 9: //3 chevron + arc + 2 silver pins
                drawFirstChevron(canvas, Color.RED);
                drawSecondChevron(canvas, Color.RED);
                drawThirdChevron(canvas, Color.RED);
                drawArc(canvas, Color.RED);
                draw2Pins(canvas);
                break;
            case 10: //3 chevron + arc + 3 silver pins in line
                drawFirstChevron(canvas, Color.YELLOW);
                drawSecondChevron(canvas, Color.YELLOW);
                drawThirdChevron(canvas, Color.YELLOW);
                drawArc(canvas, Color.YELLOW);
                draw3PinsInLine(canvas);
                break;
            case 11: //3 chevron + arc + 3 gold pins in triangle
                drawFirstChevron(canvas, Color.YELLOW);
                drawSecondChevron(canvas, Color.YELLOW);
                drawThirdChevron(canvas, Color.YELLOW);
                drawArc(canvas, Color.YELLOW);
                draw3PinsInTriangle(canvas);
                break;
            case 12: //one bar with a dot
                drawBg(canvas);
                drawOneBar(canvas);
                break;
            case 13: //one bar and a thin bar with a dot
                drawBg(canvas);
                drawOneAndHalfBars(canvas);
                break;
            case 14: //two bars with a dot
                drawBg(canvas);
                drawTwoBars(canvas);
                break;
            case 15: //two bars and a thin bar between them, with a dot
                drawBg(canvas);
                drawTwoAndHalfBars(canvas);
                break;
            case 16: //three bars with a dot
                drawBg(canvas);
                drawThreeBars(canvas);
                break;
            case 17: //four bars with a dot
                drawBg(canvas);
                drawFourBars(canvas);
                break;
            case 18: //one thick bar with a dot
                drawBg(canvas);
                drawOneBarLarge(canvas);
                break;
            case 19: //one thick bar and one thin bar with a dot
                drawBg(canvas);
                drawOneAndHalfBarLarge(canvas);
                break;
            case 20: //one thick bar and two thin bars with a dot
                drawBg(canvas);
                drawOneAndTwoHalfsBarLarge(canvas);
                break;
            case 21: //one thick bar and three thin bars with a dot
                drawBg(canvas);
                drawOneAndThreeHalfsBarLarge(canvas);
                break;
            default: //nothing to draw
                break;
        }
    }

    /**
     * Only stores the value, which onDraw reads the next time the view draws; values outside 1 to
     * 21 draw nothing.
     */
    public void setRank(int rank){
        this.rank = rank;
    }

    /**
     * Fills the whole canvas black, then draws a white band of thickness h that rises from lower
     * left to upper right. Its left end spans 0.75H plus or minus h/2 at x = h, and its right end
     * spans 0.25H plus or minus h/2 at x = W - h. Example with W = 100 and H = 200: h = 10, so the
     * left end covers y 145 to 155 and the right end y 45 to 55.
     */
    private void drawCenterLine(Canvas canvas) {
        // Both divisions are integer divisions: a width of 105 gives h = 10, and an odd h such as
        // 15 gives h/2 = 7 in the offsets below.
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawPaint(paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        Path p = new Path();
        p.moveTo(h, getHeight()*0.75f-h/2);
        p.lineTo(h, getHeight()*0.75f-h/2+h);
        p.lineTo(getWidth()-h, getHeight()*0.25f-h/2+h);
        p.lineTo(getWidth()-h, getHeight()*0.25f-h/2);
        p.close();
        canvas.drawPath(p, paint);
    }

    /**
     * Paints its own black background, then two bands of thickness h placed just above and just
     * below where the centre band would lie, leaving a gap of h between them. With h = 10 and H =
     * 200, the left ends cover y 135 to 145 and 155 to 165.
     */
    private void draw2Lines(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawPaint(paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        Path p = new Path();
        p.moveTo(h, getHeight()*0.75f-h/2-h);
        p.lineTo(h, getHeight()*0.75f-h/2);
        p.lineTo(getWidth()-h, getHeight()*0.25f-h/2);
        p.lineTo(getWidth()-h, getHeight()*0.25f-h/2-h);
        p.close();
        canvas.drawPath(p, paint);
        // The same Path is cleared and reused for the second band, so the first shape is not drawn
        // again.
        p.reset();
        p.moveTo(h, getHeight()*0.75f+h/2);
        p.lineTo(h, getHeight()*0.75f+h/2+h);
        p.lineTo(getWidth()-h, getHeight()*0.25f+h/2+h);
        p.lineTo(getWidth()-h, getHeight()*0.25f+h/2);
        p.close();
        canvas.drawPath(p, paint);
    }

    /**
     * Paints no background, which is why rank 3 calls drawCenterLine first. The two bands are the
     * centre band shifted up and down by 1.5h, leaving a gap of 0.5h on each side. With h = 10,
     * the centre covers 145 to 155 at the left end, the upper band 130 to 140 and the lower band
     * 160 to 170.
     */
    private void drawTopBottomLines(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        Path p = new Path();
        p.moveTo(h, getHeight()*0.75f-h/2-h*1.5f);
        p.lineTo(h, getHeight()*0.75f-h/2+h-h*1.5f);
        p.lineTo(getWidth()-h, getHeight()*0.25f-h/2+h-h*1.5f);
        p.lineTo(getWidth()-h, getHeight()*0.25f-h/2-h*1.5f);
        p.close();
        canvas.drawPath(p, paint);
        p.reset();
        p.moveTo(h, getHeight()*0.75f-h/2+h*1.5f);
        p.lineTo(h, getHeight()*0.75f-h/2+h+h*1.5f);
        p.lineTo(getWidth()-h, getHeight()*0.25f-h/2+h+h*1.5f);
        p.lineTo(getWidth()-h, getHeight()*0.25f-h/2+h*1.5f);
        p.close();
        canvas.drawPath(p, paint);
    }

    /**
     * First paints a black shield: the full width down to 0.8H, then sloping to a point at the
     * bottom centre. Anything outside the shield below 0.8H is left unpainted. It then draws a
     * coloured chevron of thickness h inside it, inset 3 px from the sides, 2 px above the
     * shoulders and 3 px above the tip. Example with W = 100 and H = 200: the shoulders are at y
     * 160 and the tip at (50, 200). The chevron runs from y 148 to 158 at the sides and from 187
     * to 197 at the tip.
     */
    private void drawFirstChevron(Canvas canvas, int color) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        Path p = new Path();
        p.moveTo(0, 0);
        p.lineTo(getWidth(), 0);
        p.lineTo(getWidth(), getHeight()*0.8f);
        p.lineTo(getWidth()/2, getHeight());
        p.lineTo(0, getHeight()*0.8f);
        p.close();
        canvas.drawPath(p, paint);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        p.reset();
        p.moveTo(3, getHeight()*0.8f-2-h);
        p.lineTo(3, getHeight()*0.8f-2);
        p.lineTo(getWidth()/2, getHeight()-3);
        p.lineTo(getWidth()-3, getHeight()*0.8f-2);
        p.lineTo(getWidth()-3, getHeight()*0.8f-2-h);
        p.lineTo(getWidth()/2, getHeight()-3-h);
        p.close();
        canvas.drawPath(p, paint);
    }

    /**
     * Repeats the first chevron shifted up by 1.5h, so a gap of 0.5h of black stays between them.
     * With h = 10 it spans y 133 to 143 at the sides. It paints no background, so drawFirstChevron
     * must run first.
     */
    private void drawSecondChevron(Canvas canvas, int color) {
        int h = getWidth()/10;
        float dh = h*1.5f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        Path p = new Path();
        p.moveTo(3, getHeight()*0.8f-2-h-dh);
        p.lineTo(3, getHeight()*0.8f-2-dh);
        p.lineTo(getWidth()/2, getHeight()-3-dh);
        p.lineTo(getWidth()-3, getHeight()*0.8f-2-dh);
        p.lineTo(getWidth()-3, getHeight()*0.8f-2-h-dh);
        p.lineTo(getWidth()/2, getHeight()-3-h-dh);
        p.close();
        canvas.drawPath(p, paint);
    }

    /**
     * Shifted up by 3h, which is again 0.5h above the second chevron. With h = 10 it spans y 118
     * to 128 at the sides.
     */
    private void drawThirdChevron(Canvas canvas, int color) {
        int h = getWidth()/10;
        int dh = h*3;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        Path p = new Path();
        p.moveTo(3, getHeight()*0.8f-2-h-dh);
        p.lineTo(3, getHeight()*0.8f-2-dh);
        p.lineTo(getWidth()/2, getHeight()-3-dh);
        p.lineTo(getWidth()-3, getHeight()*0.8f-2-dh);
        p.lineTo(getWidth()-3, getHeight()*0.8f-2-h-dh);
        p.lineTo(getWidth()/2, getHeight()-3-h-dh);
        p.close();
        canvas.drawPath(p, paint);
    }

    /**
     * Strokes the upper half of an ellipse with width h, sweeping -180 degrees from the right end
     * to the left end. Insetting the bounds by w = h/2 past the 3 px margin keeps the stroke's
     * outer edge on that margin. The ellipse's vertical centre is w below the outer edge of the
     * third chevron at the sides, and its vertical radius is 0.2H. Example with W = 100 and H =
     * 200: the bounds are x 8 to 87 and y 83 to 163, with centre y 123. The arc's ends therefore
     * cover y 118 to 128, the same as the third chevron's ends.
     */
    private void drawArc(Canvas canvas, int color) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h);
        int w = h/2;
        int dh = h*3;
        RectF rf = new RectF(w+3, getHeight()*0.8f-2-h-dh-getHeight()*0.2f+w, getWidth()-3-w, getHeight()*0.8f-2-h-dh+getHeight()*0.2f+w);
        canvas.drawArc(rf, 0, -180, false, paint);
    }

    private void draw1Pin(Canvas canvas) {
        int h = getWidth()/10;
        // The numerator is the top of the arc's bounds minus 2w, which is half a stroke width
        // above the arc's outer edge. The pin's diameter therefore fills the space from y = 0 down
        // to there. With W = 100 and H = 200: (160 - 2 - 10 - 30 - 40 - 5) / 2 = 36.5.
        float r = (getHeight()*0.8f-2-h-h*3-getHeight()*0.2f-h/2)/2.0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(192,192,192));
        // The centre sits r below h/4, which is integer division, so the pin starts just below the
        // top edge. With h = 10 the centre is at y 2 + 36.5 = 38.5.
        canvas.drawCircle(getWidth()/2, h/4+r, r, paint);
    }

    /**
     * Uses the same radius and height as the single pin, centred at a quarter and three quarters
     * of the width.
     */
    private void draw2Pins(Canvas canvas) {
        int h = getWidth()/10;
        float r = (getHeight()*0.8f-2-h-h*3-getHeight()*0.2f-h/2)/2.0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(192,192,192));
        canvas.drawCircle(getWidth()*0.25f, h/4+r, r, paint);
        canvas.drawCircle(getWidth()*0.75f, h/4+r, r, paint);
    }

    /**
     * The centre pin of draw1Pin plus the two side pins of draw2Pins, all on the same line near
     * the top.
     */
    private void draw3PinsInLine(Canvas canvas) {
        int h = getWidth()/10;
        float r = (getHeight()*0.8f-2-h-h*3-getHeight()*0.2f-h/2)/2.0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(192,192,192));
        canvas.drawCircle(getWidth()/2, h/4+r, r, paint);
        canvas.drawCircle(getWidth()*0.25f, h/4+r, r, paint);
        canvas.drawCircle(getWidth()*0.75f, h/4+r, r, paint);
    }

    /**
     * Only the two side pins stay at the top. The centre pin is lowered to y = 0.8H - 2 - 4h, the
     * line through the arc's two ends, which forms a triangle. With W = 100 and H = 200 that is y
     * 118.
     */
    private void draw3PinsInTriangle(Canvas canvas) {
        int h = getWidth()/10;
        float r = (getHeight()*0.8f-2-h-h*3-getHeight()*0.2f-h/2)/2.0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255,215,0));//gold
        canvas.drawCircle(getWidth()/2, getHeight()*0.8f-2-h-h*3, r, paint);
        canvas.drawCircle(getWidth()*0.25f, h/4+r, r, paint);
        canvas.drawCircle(getWidth()*0.75f, h/4+r, r, paint);
    }


    /**
     * Draws the black tab for ranks 12 to 21 with corner radii of 0.1H across and 0.05H down.
     * Because the rectangle starts 0.1H above the canvas, its top corners curve entirely off
     * screen. Only the bottom corners show rounded, and the tab ends at the bottom edge.
     */
    private void drawBg(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(0, -getHeight()*0.1f, getWidth(), getHeight()), getHeight()*0.1f, getHeight()*0.05f, paint);
    }

    /**
     * drawLine strokes centred on its y. Placing the centre at 0.9H - h/2 with width h puts the
     * bar's lower edge at 0.9H, the base line shared by every bar helper. The dot of radius h sits
     * 2h above the bar's centre. Example with W = 100 and H = 200: the bar covers 170 to 180, and
     * the dot centre is at 155, covering 145 to 165.
     */
    private void drawOneBar(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h/2-h*2, h, paint);
    }

    /**
     * A thin bar of width h/2 is centred h above the main bar, and the dot is pushed up by the
     * same h. With h = 10 the thin bar covers 162.5 to 167.5 and the dot centre is at 145.
     */
    private void drawOneAndHalfBars(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2, paint);
        // The stroke width is changed on the shared Paint, so it also applies to any later line
        // drawn before it is reset.
        paint.setStrokeWidth(h/2);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2-h, getWidth(), getHeight()-getHeight()*0.1f-h/2-h, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h/2-h-h*2, h, paint);
    }

    /**
     * Full-width bars are spaced 1.5h centre to centre, leaving a gap of 0.5h. With h = 10 they
     * are centred at 175 and 160, and the dot at 140.
     */
    private void drawTwoBars(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2, paint);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2-h-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2-h-h/2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h/2-h-h/2-h*2, h, paint);
    }

    /**
     * The thin bar between two thick bars is at +h, and the second thick bar is at +2h from the
     * first. With h = 10 these are 175, 165 (half width) and 155, each 2.5 apart at their edges.
     * The dot is at 135.
     */
    private void drawTwoAndHalfBars(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2, paint);
        paint.setStrokeWidth(h/2);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2-h, getWidth(), getHeight()-getHeight()*0.1f-h/2-h, paint);
        // Restores the full width h after the thin bar, otherwise the upper thick bar would be
        // drawn thin.
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2-h-h, getWidth(), getHeight()-getHeight()*0.1f-h/2-h-h, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h/2-h-h-h*2, h, paint);
    }

    /**
     * The third bar continues the 1.5h spacing: h + h/2 + h/2 above the second. With h = 10 the
     * bars are at 175, 160 and 145, and the dot at 125.
     */
    private void drawThreeBars(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2, paint);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2-h-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2-h-h/2, paint);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2-h-h-h/2-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2-h-h-h/2-h/2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h/2-h-h-h/2-h/2-h*2, h, paint);
    }

    /**
     * Four bars at 1.5h spacing. With W = 100 and H = 200 they are centred at 175, 160, 145 and
     * 130, and the dot at 110, covering 100 to 120.
     */
    private void drawFourBars(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2, paint);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2-h-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2-h-h/2, paint);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2-h-h-h/2-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2-h-h-h/2-h/2, paint);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h/2-h-h-h-h/2-h/2-h/2, getWidth(), getHeight()-getHeight()*0.1f-h/2-h-h-h-h/2-h/2-h/2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h/2-h-h-h-h/2-h/2-h/2-h*2, h, paint);
    }
    
    /**
     * The thick bar has stroke 2h centred at 0.9H - h, so it still ends at 0.9H. The dot is 2.5h
     * above its centre, which leaves a 0.5h gap above the bar's top. With h = 10 the bar covers
     * 160 to 180 and the dot centre is at 145.
     */
    private void drawOneBarLarge(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h*2);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h, getWidth(), getHeight()-getHeight()*0.1f-h, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h-h*2.5f, h, paint);
    }

    /**
     * A bar of width h is centred at 0.9H - 3h, leaving 0.5h above the thick bar. With h = 10 it
     * covers 145 to 155, and the dot is 2h higher at 130.
     */
    private void drawOneAndHalfBarLarge(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h*2);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h, getWidth(), getHeight()-getHeight()*0.1f-h, paint);
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h*3, getWidth(), getHeight()-getHeight()*0.1f-h*3, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h*3-h*2, h, paint);
    }

    /**
     * Adds a second thin bar 1.5h above the first, at 0.9H - 4.5h. With h = 10 it is centred at
     * 135, and the dot at 115.
     */
    private void drawOneAndTwoHalfsBarLarge(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h*2);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h, getWidth(), getHeight()-getHeight()*0.1f-h, paint);
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h*3, getWidth(), getHeight()-getHeight()*0.1f-h*3, paint);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h*4-h/2, getWidth(), getHeight()-getHeight()*0.1f-h*4-h/2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h*4-h/2-h*2, h, paint);
    }

    /**
     * The third thin bar is at 0.9H - 6h, again 1.5h higher. The dot sits only 1.75h above it, so
     * its gap shrinks to 0.25h. With W = 100 and H = 200 the bar is centred at 120 and the dot at
     * 102.5.
     */
    private void drawOneAndThreeHalfsBarLarge(Canvas canvas) {
        int h = getWidth()/10;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h*2);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h, getWidth(), getHeight()-getHeight()*0.1f-h, paint);
        paint.setStrokeWidth(h);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h*3, getWidth(), getHeight()-getHeight()*0.1f-h*3, paint);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h*4-h/2, getWidth(), getHeight()-getHeight()*0.1f-h*4-h/2, paint);
        canvas.drawLine(0, getHeight()-getHeight()*0.1f-h*6, getWidth(), getHeight()-getHeight()*0.1f-h*6, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2, getHeight()-getHeight()*0.1f-h*6-h*1.75f, h, paint);
    }
}
