/*
 * Fills the view with green and draws blue horizontal bars from the left edge, each 6 dips thick
 * on an 8-dip pitch, with a random length. repaint only invalidates, so every redraw picks new
 * lengths and the bars move like waves.
 */
package eu.torletec.droid.sonarpatrol.ui.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ecs.helper.Helper;
import ecs.helper.UIHelper;

/**
 * 
 * Symbolic left wave class
 * 
 */
public class LeftWave extends View {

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
	public LeftWave(Context context, AttributeSet attrs) {
		super(context, attrs);

		dipPixels = UIHelper.getInstance().getDipPixels(context, 1.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.rgb(60, 179, 113));
		canvas.drawPaint(p);

		p.setColor(Color.rgb(0, 191, 255));
		p.setStrokeWidth(6 * dipPixels);

		int y = 0;
		// The do-while draws the first bar at y 0 even for a zero-height view; the stroke is
		// centered on y, so that bar is half clipped.
		do {
			canvas.drawLine(0, y, getRandom(), y, p);

			y = y + 2 * dipPixels + 6 * dipPixels;
		} while (y <= getHeight());
	}

	/**
	 * redraws animation
	 */
	public void repaint() {
		invalidate();
	}

	/**
	 * 
	 * Creates random wave crest
	 * 
	 * @return x coordinate
	 */
	private int getRandom() {

		return 20 + Helper.getInstance().random(0, (getWidth() - 20) / 2)
				+ Helper.getInstance().random(0, (getWidth() - 20) / 2);

	}
}
