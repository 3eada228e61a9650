package ecs.encryption;

/**
 * Placeholder: the real StringShifter decodes the app's hidden asset data.dat. By the project's
 * rule on hidden strings no working decoder is written (and no data.dat ships), so shiftDown
 * decodes nothing and About shows empty texts.
 */
public class StringShifter {
	
	/**
	 * Helper
	 */
	private static StringShifter instance = null;
	
	/**
	 * Konstruktor
	 */
	private StringShifter() {}
	
	/**
	 * Getter für Helper
	 */
	public static StringShifter getInstance() {
		return instance == null ? instance = new StringShifter() : instance;
	}
	
	/**
	 * Decodes nothing: always the empty text.
	 */
	public String shiftDown(byte[] data, int shift) {
		return "";
	}
	
}
