package ecs.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Helper für Betriebssystem und Gerät
 */
public class OSHelper {
	
	/**
	 * Helper
	 */
	private static OSHelper instance = null;
	
	
	
	//
	// Konstruktion
	//
	
	/**
	 * Konstruktor
	 */
	private OSHelper() {}
	
	/**
	 * Getter für Helper
	 */
	public static OSHelper getInstance() {
		return instance == null ? instance = new OSHelper() : instance;
	}
	
	
	
	//
	// Funktionen
	//
	
	/**
	 * Telefon: kleiner oder normaler Bildschirm
	 */
	public boolean isPhone(Activity act) {
		return getScreenSize(act) <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}
	
	/**
	 * 7 Zoll Tablet: großer Bildschirm (alles darüber ist Tablet/PC)
	 */
	public boolean is7InchTablet(Activity act) {
		return getScreenSize(act) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * API Level des Systems
	 */
	public int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * Installierte Version (versionName) einer App, leer wenn nicht gefunden
	 */
	public String getAppVersionName(Context ctx, String packageName) {
		try {
			return ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch(PackageManager.NameNotFoundException e) {
			return "";
		}
	}
	
	/**
	 * Größenklasse des Bildschirms
	 */
	private int getScreenSize(Activity act) {
		return act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
	
}
