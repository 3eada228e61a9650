/*
 * Builds AdMob banner views sized to the screen. A single shared instance picks the widest
 * standard banner that fits the width reported by UIHelper, then starts loading an ad. A test flag
 * requests test ads for the emulator, and an optional background colour is applied afterwards.
 */
package ecs.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Helper für Werbung
 */
public class AdHelper {
	
	/**
	 * Helper
	 */
	private static AdHelper instance = null;
	
	
	
	//
	// Konstruktion
	//
	
	/**
	 * Konstruktor
	 */
	private AdHelper() {}
	
	/**
	 * Getter für Helper
	 */
	public static AdHelper getInstance() {
		// Creates the instance on the first call and returns that same object on later calls.
		return instance == null ? instance = new AdHelper() : instance;
	}
	
	/**
	 * Erzeuge AdMob Banner (Googles eigene Werbesparte)
	 */
	public AdView getAdMob(Activity a, String adUnitId, boolean test) {
		// Passing null means no background colour is set.
		return getAdMob(a, adUnitId, test, null);
	}
	
	/**
	 * Erzeuge AdMob Banner (Googles eigene Werbesparte)
	 */
	public AdView getAdMob(Activity a, String adUnitId, boolean test, Integer backgroundColor) {
		AdView adView = new AdView(a);
		adView.setAdUnitId(adUnitId);
		// The size must be set before loadAd is called.
		adView.setAdSize(getAdMobSize(a));
		if(test) {
			// Registers the emulator as a test device, so requests from it get test ads.
			adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		} else {
			adView.loadAd(new AdRequest.Builder().build());
		}
		// When backgroundColor is null, the view's default background stays.
		if(backgroundColor != null) {
			adView.setBackgroundColor(backgroundColor);
		}
		return adView;
	}
	
	/**
	 * Berechne möglichst große Anzeigebreite
	 */
	private AdSize getAdMobSize(Activity a) {
		float screenWidth = UIHelper.getInstance().getScreenWidth(a);
		// Divides the density by 160 to get the scale from ad units to pixels; a density of 320
		// gives 2.0.
		float adDensity = UIHelper.getInstance().getDisplayDensity(a) / 160.0f;
		// With a scale of 2.0 on a 1080-pixel screen, 728*2 = 1456 does not fit but 468*2 = 936
		// does, so FULL_BANNER is chosen.
		if(728.0f * adDensity <= screenWidth) {
			return AdSize.LEADERBOARD;
		} else if(468.0f * adDensity <= screenWidth) {
			return AdSize.FULL_BANNER;
		} else {
			// This is the fallback when neither wider size fits.
			return AdSize.BANNER;
		}
	}

}
