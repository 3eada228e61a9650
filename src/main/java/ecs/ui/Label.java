package ecs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView on a painted background: a gradient, rounded by its shape and framed by a border.
 * Setters only store; paint() builds the background. setFocus repaints it in the focus colours.
 */
public class Label extends TextView {

	private GradientStyle style = new GradientStyle();

	public Label(Context ctx) {
		super(ctx);
	}

	public Label(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	public void setGradient(int type, int startColor, int endColor) {
		style.setGradient(type, startColor, endColor);
	}

	public void setBorderColor(int color) {
		style.setBorderColor(color);
	}

	public void setStyle(byte shape, int borderDip, Context ctx) {
		style.setStyle(shape, borderDip, ctx);
	}

	public void setStyle(byte shape) {
		style.setStyle(shape);
	}

	public void setFocusColors(int startColor, int endColor) {
		style.setFocusColors(startColor, endColor);
	}

	public void paint() {
		setBackground(style.build(getContext(), false));
	}

	/**
	 * true shows the pressed look, false the normal one.
	 */
	public void setFocus(boolean focus) {
		setBackground(style.build(getContext(), focus));
	}
}
