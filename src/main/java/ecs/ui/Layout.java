/*
 * LinearLayout whose setters only store gradient, border and shape in a GradientStyle. The
 * background appears when paint() builds it, so call paint after the setters, and call it again to
 * show any later setter change.
 */
package ecs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout on a painted background, painted like Label.
 */
public class Layout extends LinearLayout {

	private GradientStyle style = new GradientStyle();

	public Layout(Context ctx) {
		super(ctx);
	}

	public Layout(Context ctx, AttributeSet attrs) {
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

	public void paint() {
		setBackground(style.build(getContext(), false));
	}
}
