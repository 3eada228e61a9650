/*
 * Lazily created singleton that parses an XML string with SAX and hands each parse an XMLHandler
 * built around the caller's tag vector, which the handler fills. A header and footer set through
 * setXmlHeaderAndFooter are stored on the shared instance and wrap every later input until the
 * header is set back to null. Parse and configuration failures all surface as XMLParserException
 * carrying only the original message.
 */
package ecs.util.sax;

import ecs.exceptions.XMLParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

	private static XMLParser instance=null;
	private String xmlHeader=null, xmlFooter;
	
	private XMLParser() {}

	public static XMLParser getInstance() {
		if (instance==null) {
			instance=new XMLParser();
		}
		return instance;
	}
	
	/**
	 * 
	 * @param data
	 * @param tags vector of tags filled by the handler
	 * @throws XMLParserException
	 */
	public void parseXML(String data, Vector<XMLTag> tags) throws XMLParserException {
		try {
			// Wrapping lets callers pass content whose enclosing markup comes from the configured
			// header and footer; the newlines keep the three pieces on separate lines.
			if(xmlHeader!=null){
				//Wrap the data with the configured header and footer
				data=xmlHeader+"\n"+data+"\n"+xmlFooter;
			}
		    SAXParserFactory spf = SAXParserFactory.newInstance();
		    disableExternalEntities(spf);
		    SAXParser parser = spf.newSAXParser();
		    
			parser.parse (new InputSource (new StringReader (data)), new XMLHandler(tags));
		} catch (SAXException e) {
			throw new XMLParserException(e.getMessage());
		} catch (IOException e) {
			throw new XMLParserException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new XMLParserException(e.getMessage());
		} catch (FactoryConfigurationError e) {
			throw new XMLParserException(e.getMessage());
		}
	}
	
	private static void disableExternalEntities(SAXParserFactory spf) {
		// Both features sit in one try, so if the first is rejected the second is never set, and
		// parsing still goes ahead with the factory defaults.
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
			// parser does not support these features
		}
	}
	
	public void setXmlHeaderAndFooter(String xmlHeader,String xmlFooter){
		this.xmlHeader=xmlHeader;
		this.xmlFooter=xmlFooter;
	}
	
	
	
}
