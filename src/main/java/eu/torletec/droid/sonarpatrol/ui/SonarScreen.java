package eu.torletec.droid.sonarpatrol.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ecs.helper.UIHelper;

import eu.torletec.droid.sonarpatrol.utils.StepComparator;
import eu.torletec.droid.sonarpatrol.utils.TStep;

import java.util.Collections;
import java.util.Vector;

/**
 * Sonar screen class
 * Used to show animation on screen specified by 'anim' variable
 */
public class SonarScreen extends View {

	/** Ripple animation constant. */
	public static final byte ANIM_SONAR_WAVE = 0x01;

	/** Select animation constant. */
	public static final byte ANIM_TARGET = 0x02;

	/** Ripple & submarine target animation constant. */
	public static final byte ANIM_FIRE = 0x03;

	// cell size pixels
	private int cell;

	/**
	 * Pixels in one dip, read once at construction; every animation step and stroke below is a
	 * multiple of it.
	 */
	private int dipPixels;

	// center coordinates
	private int x;
	private int y;

	// sonar ripples
	private int sonarRadius = 0;

	// max ripple radius
	private int maxRadius = 0;

	// targeting borders
	private int targetLeft = 0;
	private int targetTop = 0;
	/**
	 * Right and bottom brackets start at the grid's far edge, 8 cells from the origin, and stay 0
	 * until setCell runs.
	 */
	private int targetRight;
	private int targetBottom;

	// targeting step vector
	private Vector<TStep> tSteps = new Vector<TStep>();

	// submarine target's ripple radius
	private int subRadius = 0;
	private boolean sub = false;

	// current animation type
	private byte anim = 0x00;

	/**
	 * 
	 * Constructor from superclass
	 * 
	 * @param context
	 *            context
	 * @param attrs
	 *            default attributes
	 */
	public SonarScreen(Context context, AttributeSet attrs) {
		super(context, attrs);

		dipPixels = UIHelper.getInstance().getDipPixels(context, 1.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

		// An anim of 0, which reset sets, or any other value draws nothing.
		switch (anim) {
		// sonar ripple
		case ANIM_SONAR_WAVE:
			p.setColor(Color.GREEN);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x, y, sonarRadius, p);
			break;

		// targeting
		case ANIM_TARGET:
			p.setColor(Color.RED);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(3);

			// left horizontal bracket
			canvas.drawLine(0, y, targetLeft, y, p);
			canvas.drawLine(targetLeft, y - cell / 2, targetLeft, y + cell / 2,
					p);

			// top vertical bracket
			canvas.drawLine(x, 0, x, targetTop, p);
			canvas.drawLine(x - cell / 2, targetTop, x + cell / 2, targetTop, p);

			// right horizontal bracket
			canvas.drawLine(cell * 8, y, targetRight, y, p);
			canvas.drawLine(targetRight, y - cell / 2, targetRight, y + cell
					/ 2, p);

			// bottom vertical bracket
			canvas.drawLine(x, cell * 8, x, targetBottom, p);
			canvas.drawLine(x - cell / 2, targetBottom, x + cell / 2,
					targetBottom, p);
			break;

		// ripples & submarine target
		case ANIM_FIRE:
			// ripples
			p.setColor(Color.RED);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(3);
			canvas.drawCircle(x, y, sonarRadius, p);

			// submarine target
			// color: dark red - #8b0000 + 128 transparency
			int submarineColor = UIHelper.getInstance().setTransparency(
					Color.parseColor("#8b0000"), 128);
			p.setColor(submarineColor);
			p.setStrokeWidth(cell / 2);
			canvas.drawCircle(x, y, subRadius, p);
			break;
		}

	}

	/**
	 * 
	 * Sets size of the cell for view
	 * 
	 * @param cell
	 *            size in pixels
	 */
	public void setCell(int cell) {

		// Call before setCenter, setTSteps and reset, which all read cell.
		this.cell = cell;
		targetRight = cell * 8;
		targetBottom = cell * 8;
	}

	/**
	 * 
	 * Sets animation flag
	 * 
	 * @param anim
	 *            animation being drawn
	 */
	public void setAnim(byte anim) {
		this.anim = anim;
	}

	/**
	 * 
	 * Sets center coordinates
	 * 
	 * @param x
	 *            center x cell
	 * @param y
	 *            center y cell
	 * @param xOnEdge
	 *            if true, x is not shifted by half a cell
	 * @param yOnEdge
	 *            if true, y is not shifted by half a cell
	 */
	public void setCenter(int x, int y, boolean xOnEdge,
			boolean yOnEdge) {
		// Example: cell 40, x 3, xOnEdge false gives 3 * 40 + 20 = 140.
		this.x = x * cell + (xOnEdge ? 0 : cell / 2);
		this.y = y * cell + (yOnEdge ? 0 : cell / 2);
	}

	/**
	 * Leaves sub as it was; use the two-argument form to change it.
	 */
	public void setMaxR(int maxRadius) {
		this.maxRadius = maxRadius;
	}

	public void setMaxR(int maxRadius, boolean sub) {
		this.maxRadius = maxRadius;
		this.sub = sub;
	}

	/**
	 * 
	 * Generates and fills vector of steps used to target active area by 4
	 * brackets
	 */
	public void setTSteps() {

		// Must follow setCenter, since the distances use the current x and y.
		tSteps.removeAllElements();

		// Distance each bracket must travel: from the left, top, right and bottom grid edges to
		// the center.
		tSteps.add(new TStep("t1", x - 0 * cell));
		tSteps.add(new TStep("t2", y - 0 * cell));
		tSteps.add(new TStep("t3", 8 * cell - x));
		tSteps.add(new TStep("t4", 8 * cell - y));

		// sorting steps
		Collections.sort(tSteps, new StepComparator());

		tSteps.get(0).setStep(4 * dipPixels);
		tSteps.get(1).setStep(5 * dipPixels);
		tSteps.get(2).setStep(6 * dipPixels);
		tSteps.get(3).setStep(7 * dipPixels);
	}

	/**
	 * 
	 * Checks whether the max radius has been exceeded
	 * 
	 * @return flag
	 */
	public boolean isAtMaxR() {

		if (sub) {
			// The submarine ring is stroked cell / 2 wide, so its outer edge lies cell / 4 beyond
			// subRadius.
			if (sonarRadius > maxRadius && subRadius > maxRadius + cell / 4) {
				return true;
			}
		} else {
			if (sonarRadius > maxRadius) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * Checks whether target is set
	 * 
	 * @return flag
	 */
	public boolean isTargetOver() {

		// Exact equality works because repaint snaps each bracket onto these marks.
		if (targetLeft == x - cell / 2 && targetTop == y - cell / 2
				&& targetRight == x + cell / 2 && targetBottom == y + cell / 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * Paints animation regarding on current animation type
	 * 
	 * @return bool complete flag
	 */
	public boolean repaint() {

		boolean complete = false;

		switch (anim) {
		// ripples
		case ANIM_SONAR_WAVE:
			sonarRadius = sonarRadius + 8 * dipPixels;
			break;

		// targeting
		case ANIM_TARGET:

			// Each bracket moves by its step until it reaches or passes its mark. It is then set
			// to exactly half a cell from the center, so it may overshoot for one frame.
			targetLeft = targetLeft < x - cell / 2 ? targetLeft
					+ getTStep("t1") : x - cell / 2;
			targetTop = targetTop < y - cell / 2 ? targetTop + getTStep("t2")
					: y - cell / 2;
			targetRight = targetRight > x + cell / 2 ? targetRight
					- getTStep("t3") : x + cell / 2;
			targetBottom = targetBottom > y + cell / 2 ? targetBottom
					- getTStep("t4") : y + cell / 2;

			break;

		// ripples & submarine target
		case ANIM_FIRE:
			sonarRadius = sonarRadius + 5 * dipPixels;

			// The submarine ring grows only once the ripple passes 3 cells. From then on every
			// frame returns true.
			if (sub && sonarRadius > 3 * cell) {
				subRadius = subRadius + 5 * dipPixels;
				complete = true;
			}

			break;
		}

		invalidate();

		return complete;
	}

	/**
	 * Resets the animation.
	 */
	public void reset() {
		sonarRadius = 0;

		subRadius = 0;

		targetLeft = 0;
		targetTop = 0;
		targetRight = 8 * cell;
		targetBottom = 8 * cell;

		sub = false;

		anim = 0x00;
	}

	// getting corresponding step by id
	private int getTStep(String tstepId) {

		for (TStep tstep : tSteps) {
			if (tstep.getId().equals(tstepId)) {
				return tstep.getStep();
			}
		}

		// default step
		return 4 * dipPixels;
	}
}
