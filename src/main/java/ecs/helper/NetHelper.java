package ecs.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Helper für Netzwerk Funktionen
 */
public class NetHelper {
	
	/**
	 * Helper
	 */
	private static NetHelper instance = null;
	
	
	
	//
	// Konstruktion
	//
	
	/**
	 * Konstruktor
	 */
	private NetHelper() {}
	
	/**
	 * Getter für Helper
	 */
	public static NetHelper getInstance() {
		return instance == null ? instance = new NetHelper() : instance;
	}
	
	
	
	//
	// Abfragen
	//
	
	/**
	 * Lese den Inhalt einer URL als Text (HTTP GET)
	 * 
	 * @param url
	 *          Adresse
	 * @param userAgent
	 *          User-Agent oder null für den Standard
	 * @return Inhalt als Text (im Zeichensatz des Content-Type, sonst UTF-8)
	 */
	public String getUrlContent(URL url, String userAgent) throws IOException {
		// openConnection beachtet die Proxy-Einstellungen der JVM (http.proxyHost, http.proxyPort)
		URLConnection connection = url.openConnection();
		if(userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		// Zeichensatz aus dem Content-Type, z.B. "text/xml; charset=ISO-8859-1"
		String type = connection.getContentType() == null ? "" : connection.getContentType().toLowerCase();
		String charset = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).split(";")[0].replace("\"", "").trim() : "UTF-8";
		// Bei einem Fehlerstatus wirft getInputStream eine IOException
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(connection.getInputStream(), charset));
		try {
			StringBuilder content = new StringBuilder();
			char[] buffer = new char[4096];
			int len;
			while((len = reader.read(buffer)) != -1) {
				content.append(buffer, 0, len);
			}
			return content.toString();
		} finally {
			reader.close();
		}
	}
	
}
