/*
 * Draws an animated glass cap: a green ring grows, a random hit appears, then white cracks spread
 * from the hit to the nearer side edge and along that edge. repaint advances a four-stage machine
 * kept in step, count, the hit point and the crack ends, then invalidates; onDraw only reads that
 * state, so a timer must call repaint repeatedly. Each cycle ends by clearing the hit and
 * returning to stage 1, so the animation loops.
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
 * Glass cap class
 * 
 */
public class Glass extends View {

	/**
	 * Grows by one dip per call in stage 1 and is set back to 0 on leaving it, so the ring has no
	 * size in later stages.
	 */
	private int ringRadius = 0;
	private int dipPixels;

	// animation steps
	private int step = 1;

	/**
	 * Hit point; x of 0 means no hit is drawn, which holds before the first hit and after each
	 * full cycle.
	 */
	private int x = 0;
	private int y;

	/**
	 * Call counter shared by stage 2 (delay after the hit) and stage 4 (hold after the cracks are
	 * complete); it is 0 whenever either stage starts.
	 */
	private int count = 0;

	// crack line ends
	private int lineX;
	private int lineTopY;
	private int lineBottomY;

	public Glass(Context context, AttributeSet attrs) {
		super(context, attrs);

		dipPixels = UIHelper.getInstance().getDipPixels(context, 1.0F);

		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

		p.setColor(Color.GREEN);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2 * dipPixels);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, ringRadius, p);

		if (x > 0) {

			// drawing crash center
			p.setColor(Color.GREEN);
			p.setStyle(Paint.Style.FILL);
			canvas.drawCircle(x, y, 5 * dipPixels, p);
		}

		if (step > 2) {

			// drawing cracks on the glass
			p.setColor(Color.WHITE);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(2 * dipPixels);
			canvas.drawRect(x - 10 * dipPixels, y - 10 * dipPixels, x + 10
					* dipPixels, y + 10 * dipPixels, p);

			// left side
			if (x < getWidth() / 2) {
				canvas.drawLine(x - 10 * dipPixels, y, lineX, y, p);
			} else {
				canvas.drawLine(x + 10 * dipPixels, y, lineX, y, p);
			}
		}

		// vertical cracks along the edge
		if (step == 4) {
			if (x < getWidth() / 2) {
				canvas.drawLine(dipPixels, y, dipPixels, lineTopY, p);
				canvas.drawLine(dipPixels, y, dipPixels, lineBottomY, p);
			} else {
				canvas.drawLine(getWidth() - dipPixels, y, getWidth()
						- dipPixels, lineTopY, p);
				canvas.drawLine(getWidth() - dipPixels, y, getWidth()
						- dipPixels, lineBottomY, p);
			}
		}
	}

	/**
	 * Iterates animation
	 */
	public void repaint() {

		// ring ripples
		if (step == 1) {
			ringRadius = ringRadius + dipPixels;

			// Example: height 500 gives a limit of 140, so at one pixel per dip the ring grows for
			// 141 calls.
			if (ringRadius > getHeight() * 28 / 100) {
				ringRadius = 0;
				step = 2;
			}
		}

		// targeting
		else if (step == 2) {

			// hit coordinates
			if (count == 0) {

				// Runs only on the first call of stage 2, so the point stays fixed during the
				// delay; it lies within 18% of the height around the center on both axes.
				x = Helper.getInstance().random(
						getWidth() / 2 - getHeight() * 18 / 100,
						getWidth() / 2 + getHeight() * 18 / 100);
				y = Helper.getInstance().random(
						getHeight() / 2 - getHeight() * 18 / 100,
						getHeight() / 2 + getHeight() * 18 / 100);
			}

			// brief delay after the hit
			if (++count > 10) {
				// count reaches 11 on the eleventh call, so stage 2 lasts eleven calls before the
				// cracks start.
				count = 0;

				step = 3;

				// The crack starts at the side of the 20-dip square that faces the nearer vertical
				// edge.
				if (x < getWidth() / 2) {
					lineX = x - 10 * dipPixels;
				} else {
					lineX = x + 10 * dipPixels;
				}
			}

		}

		// side cracks
		else if (step == 3) {

			// until the crack reaches the edge
			if (lineX > 0 && lineX < getWidth()) {

				if (x < getWidth() / 2) {
					lineX = lineX - 10 * dipPixels;
				} else {
					lineX = lineX + 10 * dipPixels;
				}
			} else {
				step = 4;

				lineTopY = y;
				lineBottomY = y;
			}
		}

		// vertical cracks along the edge
		else if (step == 4) {

			// Uses ||, so both ends keep growing until the top has passed 0 and the bottom has
			// passed the height.
			if (lineTopY > 0 || lineBottomY < getHeight()) {

				// line growth upwards
				lineTopY = lineTopY - 10 * dipPixels;
				// line growth downwards
				lineBottomY = lineBottomY + 10 * dipPixels;
			} else {
				// completion counter
				count += 1;
			}

			// count only increases once the cracks span the full height, so the finished picture
			// holds for 31 calls before the cycle restarts.
			if (count > 30) {
				count = 0;
				x = 0;

				step = 1;
			}
		}

		invalidate();
	}
}
