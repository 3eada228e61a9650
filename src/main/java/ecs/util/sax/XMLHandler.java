package ecs.util.sax;

import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills the given tags with the text and the registered attributes of their elements. Element
 * and attribute names match without their namespace prefix and regardless of case, so
 * "dc:creator" fills the tag "creator" and "ttl" fills "TTL".
 */
public class XMLHandler extends DefaultHandler {

	private Vector<XMLTag> tags;
	// tags whose element has been found
	private Vector<XMLTag> found = new Vector<XMLTag>();
	// tags whose element has started but not yet ended
	private Vector<XMLTag> open = new Vector<XMLTag>();
	private StringBuilder text = new StringBuilder();

	public XMLHandler(Vector<XMLTag> tags) {
		this.tags = tags;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = stripPrefix(qName);
		for (XMLTag tag : tags) {
			// Only the first element of a name fills its tag, so a channel title wins over the
			// image title that follows it.
			if (!found.contains(tag) && tag.getTag().equalsIgnoreCase(name)) {
				found.add(tag);
				open.add(tag);
				text.setLength(0);
				// Registered attributes missing from the element keep their empty value.
				Enumeration<String> names = tag.getAttributeNames();
				while (names.hasMoreElements()) {
					String attribute = names.nextElement();
					for (int i = 0; i < attributes.getLength(); i++) {
						if (stripPrefix(attributes.getQName(i)).equalsIgnoreCase(attribute)) {
							tag.setAttribute(attribute, attributes.getValue(i));
						}
					}
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (!open.isEmpty()) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = stripPrefix(qName);
		for (int i = open.size() - 1; i >= 0; i--) {
			if (open.get(i).getTag().equalsIgnoreCase(name)) {
				open.remove(i).setValue(text.toString().trim());
			}
		}
	}

	@Override
	public void endDocument() {
		// Tags whose element never occurred are dropped, so the callers see only what the
		// document holds and an absent element cannot overwrite a field with "".
		tags.retainAll(found);
	}

	private String stripPrefix(String name) {
		return name.substring(name.indexOf(':') + 1);
	}

}
