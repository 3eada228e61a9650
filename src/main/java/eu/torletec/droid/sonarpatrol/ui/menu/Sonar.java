/*
 * Draws a static sonar display: a green screen, a gold grid of 20-dip cells centered in the view,
 * a cleared disc with four yellow range rings, and crosshair plus diagonal target lines through
 * the center. All sizes derive from the view width, height and dip size, so the picture scales
 * with the layout.
 */
package eu.torletec.droid.sonarpatrol.ui.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ecs.helper.UIHelper;

/**
 * 
 * Symbolic sonar view class
 * 
 */
public class Sonar extends View {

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
	public Sonar(Context context, AttributeSet attrs) {
		super(context, attrs);
		dipPixels = UIHelper.getInstance().getDipPixels(context, 1.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

		// screen
		p.setColor(Color.rgb(60, 179, 113));
		canvas.drawPaint(p);

		// map grid
		p.setColor(Color.rgb(218, 165, 32));
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3 * dipPixels);
		int cell = 20 * dipPixels;
		// Centers the grid by splitting the leftover pixels; example: width 430 and cell 40 leave
		// 430 - 400 = 30, so xSh is 15.
		int xSh = (getWidth() - getWidth() / cell * cell) / 2;
		int ySh = (getHeight() - getHeight() / cell * cell) / 2;

		int x = xSh;
		do {
			// Vertical lines leave out the first and last row of cells and reach one dip past the
			// outer horizontal lines.
			canvas.drawLine(x, ySh + cell - dipPixels, x, getHeight() - ySh
					- cell + dipPixels, p);

			x = x + cell;
		} while (x <= getWidth() - xSh);

		int y = ySh + cell;
		while (y <= getHeight() - ySh - cell) {
			canvas.drawLine(xSh - dipPixels, y, getWidth() - xSh + dipPixels, y,
					p);

			y = y + cell;
		}

		// ripples
		p.setColor(Color.rgb(60, 179, 113));
		// Filled in the screen color with radius 30% of the height, this disc hides the grid
		// beneath the rings.
		p.setStyle(Paint.Style.FILL);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() * 30
				/ 100, p);
		p.setColor(Color.YELLOW);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3 * dipPixels);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() * 28
				/ 100, p);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() * 21
				/ 100, p);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() * 14
				/ 100, p);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() * 7
				/ 100, p);

		// target lines
		p.setStrokeWidth(1 * dipPixels);
		// vertical
		canvas.drawLine(getWidth() / 2, getHeight() * 20 / 100 + 3 * dipPixels,
				getWidth() / 2, getHeight() * 80 / 100 - 3 * dipPixels, p);
		// horizontal
		canvas.drawLine(getWidth() / 2 - getHeight() * 30 / 100 + 3
				* dipPixels, getHeight() / 2, getWidth() / 2 + getHeight() * 30
				/ 100 - 3 * dipPixels, getHeight() / 2, p);
		// top-right to bottom-left
		int sqRoot = (int) Math.sqrt(getHeight() * 28 / 100 * getHeight() * 28
				/ 100 / 2);
		// sqRoot is the outer ring radius divided by the square root of 2, the offset of its
		// 45-degree point; example: height 500 gives radius 140, 140 * 140 / 2 = 9800 and sqRoot
		// 98, and each diagonal runs 3 dips past that point.
		canvas.drawLine(getWidth() / 2 + sqRoot + 3 * dipPixels, getHeight() / 2
				- sqRoot - 3 * dipPixels, getWidth() / 2 - sqRoot - 3
				* dipPixels, getHeight() / 2 + sqRoot + 3 * dipPixels, p);
		// top-left to bottom-right
		canvas.drawLine(getWidth() / 2 - sqRoot - 3 * dipPixels, getHeight()
				/ 2 - sqRoot - 3 * dipPixels, getWidth() / 2 + sqRoot + 3
				* dipPixels, getHeight() / 2 + sqRoot + 3 * dipPixels, p);
	}
}
