package ecs.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import ecs.helper.UIHelper;
import ecs.util.ECSColor;

/**
 * Horizontal row of digit cells, the left group as TextViews inside their own Layout, the right
 * group as Labels, framed by a rounded gradient border with a line down the middle.
 */
public class Odometer extends LinearLayout {

    // <editor-fold defaultstate="collapsed" desc="VARIABLES">
    private Context ctx;
    private TextView[] left;
    private Label[] right;
    /**
     * Picks the border gradient direction in onDraw; values 1 to 5 are handled, any other gives
     * the vertical default.
     */
    private byte ilumination;
    private int leftColor = Color.WHITE;
    private int rightColor = ECSColor.RIBBON_YELLOW;
    private int textSize = 26;
    /**
     * Roll direction: true moves the old digit up and brings the new one in from below. Only
     * update(int, int) sets it; update(int) reuses the last value, false at first.
     */
    private boolean step;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="CONSTRUCT ZONE">
    public Odometer(Context ctx) {
        super(ctx);
        this.ctx = ctx;
        setUp();
    }

    public Odometer(Context ctx, AttributeSet attrSet) {
        super(ctx, attrSet);
        this.ctx = ctx;
        setUp();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="PUBLIC METHODS">
    /** Adds all the necessary views to the screen
     *
     * @param left The left part of the odometer
     * @param right The right part of the odometer
     * @param ilumination The ilumination type of the odometer
     * @param tf The typeface of the odometer
     */
    public void setup(int left, int right, byte ilumination, Typeface tf) {
        // Old cells are removed so a repeated setup rebuilds rather than appends.
        removeAllViews();
        this.ilumination = ilumination;
        invalidate();
        // Values below 10 get a leading zero so each group has at least two cells, e.g. 7 gives
        // "07", 123 gives "123".
        String dx = "" + left;
        if (left < 10) {
            dx = "0" + left;
        }
        String ds = "" + right;
        if (right < 10) {
            ds = "0" + right;
        }
        // Cell count follows digit count; update indexes these cells by digit position.
        this.left = new TextView[dx.length()];
        this.right = new Label[ds.length()];
        Layout tmp;
        for (int i = 0; i < this.left.length; i++) {
            tmp = new Layout(ctx);
            this.left[i] = new TextView(ctx);
            // Each left digit sits in its own Layout cell, so the animations move the TextView
            // while the cell stays.
            tmp.setGradient(5, Color.GRAY, Color.BLACK);
            tmp.setStyle((byte) 1);
            tmp.setGravity(Gravity.CENTER);
            tmp.paint();
            this.left[i].setText(dx.charAt(i) + "");
            this.left[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            this.left[i].setTextColor(leftColor);
            if (tf != null) {
                this.left[i].setTypeface(tf);
            }
            this.left[i].setPadding(UIHelper.getInstance().getDipPixels(ctx, 2), 0, UIHelper.getInstance().getDipPixels(ctx, 2), 0);
            LayoutParams lpt = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tmp.addView(this.left[i], lpt);
            lpt = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            lpt.setMargins(UIHelper.getInstance().getDipPixels(ctx, 4), 0, 0, 0);
            this.addView(tmp, lpt);
        }
        for (int i = 0; i < this.right.length; i++) {
            this.right[i] = new Label(ctx);
            this.right[i].setGradient(5, Color.GRAY, Color.BLACK);
            this.right[i].setStyle((byte) 1);
            this.right[i].setGravity(Gravity.CENTER);
            this.right[i].setText(ds.charAt(i) + "");
            this.right[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            this.right[i].setTextColor(rightColor);
            if (tf != null) {
                this.right[i].setTypeface(tf);
            }
            this.right[i].setPadding(UIHelper.getInstance().getDipPixels(ctx, 2), 0, UIHelper.getInstance().getDipPixels(ctx, 2), 0);
            this.right[i].paint();
            LayoutParams lpt = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            // The first right cell gets 8dp instead of 4dp to set the two groups apart.
            lpt.setMargins(UIHelper.getInstance().getDipPixels(ctx, i == 0 ? 8 : 4), 0, 0, 0);
            this.addView(this.right[i], lpt);
        }
    }

    /** Adds all the necessary views to the screen
     *
     * @param left The left part of the odometer
     * @param right The right part of the odometer
     * @param ilumination The ilumination type of the odometer
     */
    public void setup(int left, int right, byte ilumination) {
        setup(left, right, ilumination, null);
    }

    /** Sets the colors for the odometer
     * 
     * @param left The left color
     * @param right The right color
     */
    public void setColors(int left, int right) {
        // Used only when the next setup builds cells; existing cells keep their colors.
        leftColor = left;
        rightColor = right;
    }

    /** Sets the text size for the odometer
     * 
     * @param textSize The textSize
     */
    public void setTextSize(int textSize) {
        // Taken as sp, and only by cells built in the next setup.
        this.textSize = textSize;
    }

    /** Animates the odometer to the specific number
     *
     * @param number The number
     */
    public void update(int number) {
        // Only the left cells change, and only where the character differs. The number must not
        // have more digits than left has cells, e.g. after setup with 42, update(100) indexes a
        // third cell that does not exist.
        String num = "" + number;
        while (num.length() < left.length) {
            num = "0" + num;
        }
        for (int i = 0; i < num.length(); i++) {
            if (!left[i].getText().toString().equals("" + num.charAt(i))) {
                digitsOut(left[i], "" + num.charAt(i));
            }
        }
    }

    /** Animates the odometer to the specific number
     *
     * @param number The number
     * @param step Step <i>1</i> for positive step, <i>-1</i> for negative step
     */
    public void update(int number, int step) {
        String num = "" + number;
        while (num.length() < left.length) {
            num = "0" + num;
        }
        // Any positive step rolls up; zero or negative rolls down.
        this.step = step > 0;
        for (int i = 0; i < num.length(); i++) {
            if (!left[i].getText().toString().equals("" + num.charAt(i))) {
                digitsOut(left[i], "" + num.charAt(i));
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ANDROID METHODS">
    @Override
    protected void onDraw(Canvas canvas) {
        Paint pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pnt.setShader(new LinearGradient(0, 0, 0, getHeight() / 2, Color.BLACK, Color.DKGRAY, Shader.TileMode.MIRROR));
        pnt.setShader(new LinearGradient(0, getHeight() / 2, 0, getHeight(), Color.BLACK, Color.DKGRAY, Shader.TileMode.MIRROR));
        // Background rounded rectangle inset by 1px with 5dp corners; the child cells are drawn
        // over it.
        canvas.drawRoundRect(new RectF(1, 1, getWidth() - 1, getHeight() - 1), UIHelper.getInstance().getDipPixels(ctx, 5), UIHelper.getInstance().getDipPixels(ctx, 5), pnt);
        pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The border gradient direction depends on the ilumination type
        switch (ilumination) {
            case 1:
                pnt.setShader(new LinearGradient(getWidth(), 0, 0, getHeight(), Color.GRAY, Color.DKGRAY, Shader.TileMode.MIRROR));
                break;
            case 2:
                pnt.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), Color.GRAY, Color.DKGRAY, Shader.TileMode.MIRROR));
                break;
            case 3:
                pnt.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.GRAY, Color.DKGRAY, Shader.TileMode.MIRROR));
                break;
            case 4:
                pnt.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.GRAY, Color.DKGRAY, Shader.TileMode.MIRROR));
                break;
            case 5:
                pnt.setShader(new LinearGradient(getWidth(), 0, 0, 0, Color.GRAY, Color.DKGRAY, Shader.TileMode.MIRROR));
                break;
            default:
                pnt.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.GRAY, Color.DKGRAY, Shader.TileMode.MIRROR));
                break;
        }
        pnt.setStyle(Paint.Style.STROKE);
        pnt.setStrokeWidth(UIHelper.getInstance().getDipPixels(ctx, 2));
        canvas.drawRoundRect(new RectF(1, 1, getWidth() - 1, getHeight() - 1), UIHelper.getInstance().getDipPixels(ctx, 5), UIHelper.getInstance().getDipPixels(ctx, 5), pnt);
        // Divider down the horizontal middle, drawn with the border paint.
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), pnt);
        super.onDraw(canvas);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="PRIVATE METHODS">
    /** Sets up the odometer */
    private void setUp() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
        // No left padding, since every cell brings its own left margin.
        setPadding(0, UIHelper.getInstance().getDipPixels(ctx, 4), UIHelper.getInstance().getDipPixels(ctx, 4), UIHelper.getInstance().getDipPixels(ctx, 4));
    }

    /** Removes a specific digit from the left numberCounter
     * 
     * @param digit The digit
     * @param value The new value
     */
    private void digitsOut(final TextView digit, final String value) {
        // The old digit slides a full view height out, up when step is true, down otherwise, over
        // 250 ms.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, step ? -getHeight() : getHeight());
        ta.setDuration(250);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A translate animation without fillAfter snaps back at the end, so the view is
                // hidden while its text changes and digitsIn brings it in.
                digit.setVisibility(View.INVISIBLE);
                digit.setText(value);
                digitsIn(digit);
            }
        });
        digit.startAnimation(ta);
    }

    /** Adds a specific digit to the left numberCounter
     * 
     * @param digit The digit
     */
    private void digitsIn(final TextView digit) {
        // Enters from the side opposite the exit, so one change takes 500 ms in total.
        TranslateAnimation ta = new TranslateAnimation(0, 0, step ? getHeight() : -getHeight(), 0);
        ta.setDuration(250);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Shown again once it has landed in place.
                digit.setVisibility(View.VISIBLE);
            }
        });
        digit.startAnimation(ta);
    }
    // </editor-fold>
}
