/*
 * Plain holder for one XML element: its name, its text value (empty until set) and its attributes,
 * kept in a Hashtable keyed by attribute name.
 */
package ecs.util.sax;

import java.util.Enumeration;
import java.util.Hashtable;

public class XMLTag {
	private String tag;
	private String value;
	
	private Hashtable<String, String> attributes;
	
	public XMLTag(String tag) {
		super();
		this.tag = tag;
		value = "";
		this.attributes = new Hashtable<String, String>();
	}
	
	/**
	 * Pre-registers the given attribute names with empty values, so getAttribute returns "" rather
	 * than null for them until they are set.
	 */
	public XMLTag(String tag, String... attributes) {
		super();
		this.tag = tag;
		this.value = "";
		this.attributes = new Hashtable<String, String>();
		for (String a:attributes) {
			this.attributes.put(a, "");
		}
	}
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Hashtable rejects null keys and null values with a NullPointerException.
	 */
	public void setAttribute(String key,String value) {
		attributes.put(key, value);
	}
	
	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public Enumeration<String> getAttributeNames() {
		return attributes.keys();
	}

	@Override
	public String toString() {
		// Attributes are listed in Hashtable enumeration order, which need not match the order
		// they were added.
		String ret = "XMLTag [tag=" + tag + ", value=" + value + "] ATT[";
		Enumeration<String> e = attributes.keys();
		while (e.hasMoreElements()) {
			String s = e.nextElement();
			ret += s + "=" + attributes.get(s) + " ";
		}
		ret += "]";
		return ret;
	}

}
