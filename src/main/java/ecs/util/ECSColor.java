package ecs.util;

/**
 * Farben, die von den Bildschirmen gemeinsam genutzt werden (ARGB)
 */
public class ECSColor {
	
	/**
	 * Grauer Hintergrund
	 */
	public static final int GRAY_BG = 0xFF3C3C3C;
	
	/**
	 * Gelb eines Ordensbandes
	 */
	public static final int RIBBON_YELLOW = 0xFFFFCC00;
	
}
