/*
 * Finds the user's country from their IP address and checks it against a fixed list. getCountry
 * sends an HTTP request with an API key to an IP-lookup service and asks for an XML reply. It
 * passes the response to XMLParser with one requested countryCode tag, then reads that tag's
 * value. Each failure along the way yields null. isEUCountry compares a code against a hard-coded
 * list of two-letter codes, ignoring case.
 */
package ecs.helper;

import ecs.exceptions.XMLParserException;
import ecs.util.sax.XMLParser;
import ecs.util.sax.XMLTag;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

/**
 * Verschiedene Funktionen zur Ortsermittelung (z.B. eigenes Land)
 */
public class LocationHelper {
	
	/**
	 * LocationHelper
	 */
	private static LocationHelper instance = null;
	
	
	
	//
	// Konstruktion
	//
	
	/**
	 * Konstruktor
	 */
	private LocationHelper() {}
	
	/**
	 * Getter für LocationHelper
	 */
	public static LocationHelper getInstance() {
		// Creates the instance on the first call and reuses it afterwards.
		return instance == null ? instance = new LocationHelper() : instance;
	}
	
	
	
	//
	// Abfragen
	//
	
	/**
	 * Erfrage eigenes Land anhand der IP
	 */
	public String getCountry(String apiKey) {
		// Online-Abfrage nach Land (Index-Code)
		String country = null;
		// The variable holds the raw XML response until the parse step replaces it with the
		// extracted code.
		try {
			country = NetHelper.getInstance().getUrlContent(
					new URL("http://api.ipinfodb.com/v3/ip-country/?key=" + apiKey + "&format=xml"),
					"Mozilla/5.0 (Windows NT 6.1; rv:61.0) Gecko/20100101 Firefox/61.0");
		} catch(IOException exception) {
			// A network error is not thrown to the caller; it is treated like an empty reply.
			country = null;
		}
		// XML nach Erfolg prüfen
		if(country == null || country.equals("")) {
			// Returns null when there is no response or the body is empty, before any parsing.
			return null;
		}
		// XML auslesen (Landescode aus XML-Antwort holen)
		Vector<XMLTag> countryCodeXMLTag = new Vector<XMLTag>();
		// The parser fills values into the tags listed here, so only countryCode is requested.
		countryCodeXMLTag.add(new XMLTag("countryCode"));
		try {
			XMLParser.getInstance().parseXML(country, countryCodeXMLTag);
			// Clearing the variable first means null is returned when the reply has no matching
			// tag.
			country = null;
			for(XMLTag xmlTag : countryCodeXMLTag) {
				// If more than one entry matches, the last one wins.
				if(xmlTag.getTag().equals("countryCode")) {
					country = xmlTag.getValue();
				}
			}
			// This can still be null when the tag was not present.
			return country;
		} catch(XMLParserException xmlError) {}
		// Rückgabe
		return null;
	}
	
	/**
	 * Prüfe ob Ort in der EU liegt
	 */
	public boolean isEUCountry(String country) {
		// Länderliste erzeugen
		Vector<String> countries = new Vector<String>();
		// The list is rebuilt on every call.
		countries.add("GB");
		countries.add("AT");
		countries.add("BE");
		countries.add("BG");
		countries.add("HR");
		countries.add("CY");
		countries.add("CZ");
		countries.add("DK");
		countries.add("EE");
		countries.add("FI");
		countries.add("FR");
		countries.add("DE");
		countries.add("GR");
		countries.add("HU");
		countries.add("IE");
		countries.add("IT");
		countries.add("LV");
		countries.add("LT");
		countries.add("LU");
		countries.add("MT");
		countries.add("NL");
		countries.add("PL");
		countries.add("PT");
		countries.add("RO");
		countries.add("SK");
		countries.add("SI");
		countries.add("ES");
		countries.add("SE");
		// Eingabeland finden
		boolean found = false;
		for(String c : countries) {
			// equalsIgnoreCase returns false for null, so a null code (for example a failed
			// getCountry) gives false. Lowercase "de" matches "DE".
			if(c.equalsIgnoreCase(country)) {
				found = true;
				break;
			}
		}
		// Liste freigeben
		countries.removeAllElements();
		// The result is the same whether or not the list was cleared.
		return found;
	}

}
