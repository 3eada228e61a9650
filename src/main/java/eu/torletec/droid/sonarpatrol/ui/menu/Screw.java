/*
 * Draws a static round screw head: a gradient-filled disc, a cross-shaped slot of two dark bars
 * with a thin outline around the disc, then gradient strips inset along the slot. Its only state
 * is the dip size, so every redraw gives the same image.
 */
package eu.torletec.droid.sonarpatrol.ui.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import ecs.helper.UIHelper;

/**
 * 
 * Screw button class
 * 
 */
public class Screw extends View {

	private int dipPixels;

	/**
	 * 
	 * Constructor from superclass
	 * 
	 * @param context
	 *            context
	 * @param attrs
	 *            default attributes
	 */
	public Screw(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(Color.TRANSPARENT);

		dipPixels = UIHelper.getInstance().getDipPixels(context, 1.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setShader(new LinearGradient(0, 0, getWidth(), getHeight(),
				Color.LTGRAY, Color.DKGRAY, Shader.TileMode.MIRROR));
		p.setStyle(Paint.Style.FILL);
		// Radius is half the width while the center sits at half the height, so the disc fits only
		// when the view is at least as tall as it is wide.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, p);

		// A new Paint drops the gradient shader, which would otherwise override the dark gray
		// color set next.
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// slot
		p.setColor(Color.DKGRAY);
		p.setStyle(Paint.Style.FILL);
		// Each slot bar is 2 dips thick and stops 5 dips short of the view edges.
		canvas.drawRect(getWidth() / 2 - dipPixels, 5 * dipPixels, getWidth()
				/ 2 + dipPixels, getHeight() - 5 * dipPixels, p);
		canvas.drawRect(5 * dipPixels, getHeight() / 2 - dipPixels,
				getWidth() - 5 * dipPixels, getHeight() / 2 + dipPixels, p);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, p);

		// slot shine
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setShader(new LinearGradient(0, 0, getWidth(), getHeight(),
				Color.BLACK, Color.GRAY, Shader.TileMode.MIRROR));
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(getWidth() / 2 - 0 * dipPixels, 6 * dipPixels,
				getWidth() / 2 + 0 * dipPixels, getHeight() - 6 * dipPixels, p);
		canvas.drawRect(6 * dipPixels, getHeight() / 2 - 0 * dipPixels,
				getWidth() - 6 * dipPixels, getHeight() / 2 + 0 * dipPixels, p);
	}
}
