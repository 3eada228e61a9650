/*
 * RelativeLayout counterpart of Layout, with only the code constructor and the shape-and-border
 * form of setStyle. paint() must follow the setters before any change shows.
 */
package ecs.ui;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * RelativeLayout on a painted background, painted like Label.
 */
public class RLayout extends RelativeLayout {

	private GradientStyle style = new GradientStyle();

	public RLayout(Context ctx) {
		super(ctx);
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

	public void paint() {
		setBackground(style.build(getContext(), false));
	}
}
