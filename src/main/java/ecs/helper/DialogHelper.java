package ecs.helper;

/**
 * Dialog-Helper (zzt. nur Platzhalter)
 */
public class DialogHelper {

	/**
	 * Helper
	 */
	private static DialogHelper instance = null;
	
	
	
	//
	// Konstruktion
	//

	/**
	 * Konstruktor
	 */
	private DialogHelper() {}
	
	/**
	 * Getter für Helper
	 */
	public static DialogHelper getInstance() {
		// Created on the first call and reused afterwards.
		return instance == null ? instance = new DialogHelper() : instance;
	}
	
}
