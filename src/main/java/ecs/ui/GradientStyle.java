package ecs.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import ecs.helper.UIHelper;

/**
 * Gradient, shape and border that Label, Layout and RLayout share; build turns them into the
 * background drawable that their paint() sets.
 */
class GradientStyle {

	/**
	 * Gradient types 1 to 5 run in the same directions as Odometer's ilumination types; any other
	 * type gives the vertical default.
	 */
	private static final GradientDrawable.Orientation[] ORIENTATIONS = {
			GradientDrawable.Orientation.TR_BL, GradientDrawable.Orientation.TL_BR,
			GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.LEFT_RIGHT,
			GradientDrawable.Orientation.RIGHT_LEFT };

	/**
	 * Corner radius in dip per shape: 1 square, 2 slightly rounded, 3 rounded, 4 strongly rounded.
	 */
	private static final int[] CORNERS = { 0, 4, 8, 16 };

	private int type;
	private int startColor;
	private int endColor;
	private int focusStartColor;
	private int focusEndColor;
	private int borderColor;
	private int borderWidth;
	private byte shape;

	void setGradient(int type, int startColor, int endColor) {
		this.type = type;
		this.startColor = startColor;
		this.endColor = endColor;
	}

	void setFocusColors(int startColor, int endColor) {
		focusStartColor = startColor;
		focusEndColor = endColor;
	}

	void setBorderColor(int color) {
		borderColor = color;
	}

	void setStyle(byte shape, int borderDip, Context ctx) {
		this.shape = shape;
		borderWidth = UIHelper.getInstance().getDipPixels(ctx, borderDip);
	}

	void setStyle(byte shape) {
		this.shape = shape;
	}

	/**
	 * The focus colours replace the gradient's colours while focus is true.
	 */
	GradientDrawable build(Context ctx, boolean focus) {
		GradientDrawable.Orientation orientation = type >= 1 && type <= 5 ? ORIENTATIONS[type - 1]
				: GradientDrawable.Orientation.TOP_BOTTOM;
		GradientDrawable drawable = new GradientDrawable(orientation,
				focus ? new int[] { focusStartColor, focusEndColor } : new int[] { startColor, endColor });
		drawable.setCornerRadius(UIHelper.getInstance().getDipPixels(ctx, shape >= 1 && shape <= 4 ? CORNERS[shape - 1] : 0));
		drawable.setStroke(borderWidth, borderColor);
		return drawable;
	}
}
