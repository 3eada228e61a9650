package ecs.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import ecs.util.AATask;

/**
 * Alert und Warnungs Helper
 */
public class AlertHelper {
	
	/**
	 * Android Activity
	 */
	private Activity act = null;
	
	/**
	 * Aufgabe, die nach Bestätigung des Dialogs einmalig ausgeführt wird
	 */
	private AATask aat = null;
	
	
	
	//
	// Konstruktion
	//
	
	/**
	 * Konstruktor
	 */
	public AlertHelper(Activity act) {
		this.act = act;
	}
	
	/**
	 * Getter: Android Activity
	 */
	public Activity getActivity() {
    return this.act;
  }
	
	/**
	 * Setze Aufgabe, die nach Bestätigung des nächsten Dialogs ausgeführt wird
	 */
	public void setAAT(AATask aat) {
		this.aat = aat;
	}
	
	/**
	 * Zeige Information
	 */
	public void info(final String msg) {
		// Dialogs must be built on the UI thread, so these methods may be called from any thread.
		act.runOnUiThread(
			new Runnable() {
				public void run() {
					alert("INFO", msg, false);
				}
			}
		);
	}
	
	/**
	 * Zeige Information und Beende anschließend
	 */
	public void infoAndExit(final String msg) {
		act.runOnUiThread(
			new Runnable() {
				public void run() {
					alert("INFO", msg, true);
				}
			}
		);
	}
	
	/**
	 * Zeige Warnung
	 */
	public void warning(final String msg) {
		act.runOnUiThread(
			new Runnable() {
				public void run() {
					alert("WARNING", msg, false);
				}
			}
		);
	}
	
	/**
	 * Zeige Fehler
	 */
	public void error(final String msg) {
		act.runOnUiThread(
			new Runnable() {
				public void run() {
					alert("ERROR", msg, false);
				}
			}
		);
	}
	
	/**
	 * Zeige Fehler und Beende anschließend
	 */
	public void errorAndExit(final String msg) {
		act.runOnUiThread(
			new Runnable() {
				public void run() {
					alert("ERROR", msg, true);
				}
			}
		);
	}
	
	/**
	 * Zeige Warnung/Fehler und Beende ggf.
	 */
	private void alert(String title, String msg, final boolean exit) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage(msg);
		builder.setTitle(title);
		// Not cancelable, so the dialog closes only through the button, and the task and exit
		// always go through onClick.
		builder.setCancelable(false);
		builder.setNeutralButton(
			"Ok",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					// The task runs once and is then cleared, so it belongs only to the next
					// confirmed dialog of this helper.
					if(aat != null) {
  					aat.execute();
  					aat = null;
					}
					if(exit) {
  					act.finish();
					}
				}
			}
		);
		// On a finishing activity nothing is shown, so a pending task is neither run nor cleared.
		if(!act.isFinishing()) {
			builder.create().show();
		}
	}

}
