package ecs.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

/**
 * Helper für Bildschirm und Oberfläche
 */
public class UIHelper {
	
	/**
	 * Helper
	 */
	private static UIHelper instance = null;
	
	
	
	//
	// Konstruktion
	//
	
	/**
	 * Konstruktor
	 */
	private UIHelper() {}
	
	/**
	 * Getter für Helper
	 */
	public static UIHelper getInstance() {
		return instance == null ? instance = new UIHelper() : instance;
	}
	
	
	
	//
	// Funktionen
	//
	
	/**
	 * Bildschirmbreite in Pixel
	 */
	public int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Bildschirmhöhe in Pixel
	 */
	public int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Rechne dip in Pixel um (gerundet)
	 */
	public int getDipPixels(Context ctx, float dip) {
		return Math.round(dip * ctx.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Bildschirmdichte in dpi (160 entspricht mdpi)
	 */
	public int getDisplayDensity(Activity a) {
		return a.getResources().getDisplayMetrics().densityDpi;
	}
	
	/**
	 * Setze Transparenz (0 - 255) einer Farbe
	 */
	public int setTransparency(int color, int alpha) {
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}
	
}
