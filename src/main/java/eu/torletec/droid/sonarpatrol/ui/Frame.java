/*
 * A LinearLayout whose onDraw paints a border of thickness size, in a brown gradient, around all
 * four edges. setup must run first: it picks size by device class (phone, 7-inch tablet or larger)
 * and sets the background color. Until setup runs, size is 0 and the border has no thickness.
 * Setting a background also lets a layout's own onDraw run. Since onDraw runs before the children
 * are drawn, child views paint over the border.
 */
package eu.torletec.droid.sonarpatrol.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ecs.helper.OSHelper;

import eu.torletec.droid.sonarpatrol.R;

public class Frame extends LinearLayout {

    private int size;

    public Frame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int colorStart = Color.parseColor("#d2691e");
        int colorEnd = Color.parseColor("#a52a2a");

        // draw top border
        paint.setShader(new LinearGradient(0, 0, 0, size / 2, colorStart, colorEnd, Shader.TileMode.MIRROR));
        paint.setShader(new LinearGradient(0, size / 2, 0, size, colorStart, colorEnd, Shader.TileMode.MIRROR));
        // The top and bottom bars span the full width. The vertical gradient repeats mirrored
        // beyond its span, so the shading bands continue down the whole height.
        canvas.drawRect(0, 0, getWidth(), size, paint);

        // draw bottom border
        canvas.drawRect(0, getHeight() - size, getWidth(), getHeight(), paint);

        // draw left border
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setShader(new LinearGradient(0, 0, size / 2, 0, colorStart, colorEnd, Shader.TileMode.MIRROR));
        paint2.setShader(new LinearGradient(size / 2, 0, size, 0, colorStart, colorEnd, Shader.TileMode.MIRROR));

        // The side borders are trapezoids whose inner edge runs from (size, size) to (size, height
        // - size). Their ends therefore meet the top and bottom bars on 45-degree miters. They are
        // drawn after the bars and overwrite the corner triangles.
        Path leftBorder = new Path();
        leftBorder.moveTo(0, 0);
        leftBorder.lineTo(size, size);
        leftBorder.lineTo(size, getHeight() - size);
        leftBorder.lineTo(0, getHeight());
        leftBorder.close();
        canvas.drawPath(leftBorder, paint2);

        // draw right border
        Path rightBorder = new Path();
        rightBorder.moveTo(getWidth(), 0);
        rightBorder.lineTo(getWidth(), getHeight());
        rightBorder.lineTo(getWidth() - size, getHeight() - size);
        rightBorder.lineTo(getWidth() - size, size);
        rightBorder.close();
        // Mirror image of the left trapezoid on the right edge, using the same horizontal
        // gradient.
        canvas.drawPath(rightBorder, paint2);
    }

    public void setup(Activity act, int color) {

        if (OSHelper.getInstance().isPhone(act)) {
            size = act.getResources().getDimensionPixelSize(R.dimen.FrameSize);
        } else if (OSHelper.getInstance().is7InchTablet(act)) {
            size = act.getResources().getDimensionPixelSize(R.dimen.FrameSizeTablet);
        } else {
            size = act.getResources().getDimensionPixelSize(R.dimen.FrameSizeTabletPC);
        }

        setBackgroundColor(color);
    }
}
