package ecs.util.sax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ecs.exceptions.XMLParserException;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class XMLParserTest {

	@After
	public void tearDown() {
		XMLParser.getInstance().setXmlHeaderAndFooter(null, null);
	}

	@Test
	public void parseFillsTagsByNameWithoutPrefixOrCase() throws Exception {
		XMLTag item = new XMLTag("item", "href", "size");
		XMLTag absent = new XMLTag("absent");
		Vector<XMLTag> tags = new Vector<XMLTag>();
		tags.add(item);
		tags.add(absent);
		XMLParser.getInstance().setXmlHeaderAndFooter(null, null);
		XMLParser.getInstance().parseXML("<r xmlns:x=\"urn:x\"><x:Item x:HREF=\"h\" other=\"o\">\n a &amp; b \n</x:Item>"
				+ "<item href=\"later\">later</item></r>", tags);
		// the first element of the name wins; its text is trimmed
		assertEquals("a & b", item.getValue());
		assertEquals("h", item.getAttribute("href"));
		// a registered attribute the element lacks stays empty
		assertEquals("", item.getAttribute("size"));
		// a tag whose element never occurs is dropped
		assertEquals(1, tags.size());
		assertEquals(item, tags.get(0));
	}

	@Test
	public void headerAndFooterWrapTheData() throws Exception {
		String data = "<a>1</a><b>2</b>";
		Vector<XMLTag> tags = new Vector<XMLTag>();
		tags.add(new XMLTag("b"));
		XMLParser.getInstance().setXmlHeaderAndFooter("<?xml version=\"1.0\"?><r>", "</r>");
		XMLParser.getInstance().parseXML(data, tags);
		assertEquals("2", tags.get(0).getValue());
		// unwrapped, two root elements are malformed
		XMLParser.getInstance().setXmlHeaderAndFooter(null, null);
		try {
			XMLParser.getInstance().parseXML(data, tags);
			fail();
		} catch (XMLParserException expected) {
		}
	}
}
