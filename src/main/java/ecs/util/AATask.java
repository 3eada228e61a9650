package ecs.util;

/**
 * Aufgabe, die AlertHelper nach Bestätigung des nächsten Dialogs einmalig ausführt
 */
public interface AATask {
	
	/**
	 * Führe Aufgabe aus
	 */
	public void execute();
	
}
