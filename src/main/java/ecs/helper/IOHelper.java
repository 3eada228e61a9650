package ecs.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Helper für Ein- und Ausgabe Funktionen
 */
public class IOHelper {
	
	/**
	 * Helper
	 */
	private static IOHelper instance = null;
	
	
	
	//
	// Konstruktion
	//
	
	/**
	 * Konstruktor
	 */
	private IOHelper() {}
	
	/**
	 * Getter für Helper
	 */
	public static IOHelper getInstance() {
		return instance == null ? instance = new IOHelper() : instance;
	}
	
	
	
	//
	// Stream-Funktionen
	//
	
	/**
	 * Lese einen String fester Länge aus einem Stream
	 * 
	 * @param pInput
	 *          Eingabestream
	 * @param pLen
	 *          Anzahl der zu lesenden Zeichen
	 * @return Gelesener String
	 */
	public String readString(DataInputStream pInput, int pLen) throws IOException {
		byte[] byteArray = new byte[pLen];
		for(int i = 0; i < pLen; i++) {
			// At end of stream readByte throws an EOFException.
			byteArray[i] = pInput.readByte();
		}
		// Bytes decode with the platform charset; trim removes the space padding written by
		// writeString.
		return (new String(byteArray)).trim();
	}
	
	/**
	 * Schreibe einen String fester Länge in einen Stream
	 * 
	 * @param pOutput
	 *          Ausgabestream
	 * @param pString
	 *          Auszugebender String
	 * @param pLen
	 *          Anzahl der zu schreibenden Zeichen
	 */
	public void writeString(DataOutputStream pOutput, String pString, int pLen) throws IOException {
		// Longer strings are cut to pLen and shorter ones padded with spaces; writeBytes keeps
		// only the low byte of each char.
		pOutput.writeBytes(Helper.getInstance().stringFixer(pString, pLen));
	}
	
	/**
	 * Erzeuge einen Eingabestream von einer Datei
	 * 
	 * @param pPath
	 *          Pfad der Datei
	 * @return Eingabestream
	 */
	public DataInputStream getInputStream(String pPath) throws FileNotFoundException {
		return new DataInputStream(
				new BufferedInputStream(
						new FileInputStream(pPath)));
	}
	
	/**
	 * Erzeuge einen Eingabereader von einer Datei
	 * 
	 * @param pPath
	 *          Pfad der Datei
	 * @return Eingabereader
	 */
	public BufferedReader getBufferedReader(String pPath) throws FileNotFoundException {
		// The reader uses the platform default charset.
		return new BufferedReader(
				new InputStreamReader(
						new FileInputStream(pPath)));
	}
	
	/**
	 * Erzeuge einen DataOutputStream, welcher in eine Datei schreibt
	 * 
	 * @param pPath
	 *          Pfad der Datei
	 * @param append
	 *          true: Füge den Text an, false: Ersetze den Text
	 * @return DataOutputStream
	 */
	public DataOutputStream getOutputStream(String pPath, boolean append) throws FileNotFoundException {
		return new DataOutputStream(
				new BufferedOutputStream(
						new FileOutputStream(pPath, append)));
	}
	
	/**
	 * Erzeuge einen DataOutputStream, welcher in eine Datei schreibt (ersetzt vorherigen Inhalt)
	 * 
	 * @param pPath
	 *          Pfad der Datei
	 * @return DataOutputStream
	 */
	public DataOutputStream getOutputStream(String pPath) throws FileNotFoundException {
		return getOutputStream(pPath, false);
	}
	
	/**
	 * Erzeuge einen PrintStream, welcher in eine Datei schreibt
	 * 
	 * @param pPath
	 *          Pfad der Datei
	 * @param append
	 *          true: Füge den Text an, false: Ersetze den Text
	 * @return PrintStream
	 */
	public PrintStream getPrintStream(String pPath, boolean append) throws FileNotFoundException {
		return new PrintStream(
				new BufferedOutputStream(
						new FileOutputStream(pPath, append)));
	}
	
	/**
	 * Erzeuge einen PrintStream, welcher in eine Datei schreibt (ersetzt vorherigen Inhalt)
	 * 
	 * @param pPath
	 *          Pfad der Datei
	 * @return PrintStream
	 */
	public PrintStream getPrintStream(String pPath) throws FileNotFoundException {
		return getPrintStream(pPath, false);
	}
	
	
	
	//
	// Andere
	//
	
	/**
	 * Lade ein Bild von Datei
	 */
	public Bitmap getBitmapFromFile(String path) {
		return getBitmapFromFile(path, 0, 0);
	}
	
	/**
	 * Lade verkleinertes Bild von Datei
	 */
	public Bitmap getBitmapFromFile(String path, int maxWidth, int maxHeight) {
		// A zero or negative bound on either side decodes at full size.
		if(maxWidth <= 0 || maxHeight <= 0) {
			return BitmapFactory.decodeFile(path);
		} else {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass only fills outWidth and outHeight; no pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
	    options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(path, options);
		}
	}
	
	/**
	 * Bestimme Skalierungsfaktor für Bild
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		// Rohwerte holen
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Skalierungsfaktor bestimmen
		int inSampleSize = 1;
    // The smaller ratio is used so neither side drops far below its limit; e.g. 4000x3000 into
    // 1000x1000 gives ratios 4 and 3, so 3.
    if(height > maxHeight || width > maxWidth) {
      // Rounding means an image at most 1.5 times the limit gets ratio 1 and is not scaled.
      final int heightRatio = Math.round((float)height / (float) maxHeight);
      final int widthRatio = Math.round((float)width / (float) maxWidth);
      inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    }
    return inSampleSize;
	}
	
}
