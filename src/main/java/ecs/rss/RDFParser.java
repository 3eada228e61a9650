package ecs.rss;

import ecs.exceptions.FeedException;
import ecs.exceptions.XMLParserException;
import ecs.util.sax.XMLParser;
import ecs.util.sax.XMLTag;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Splits an RDF feed by plain string search. The channel block and each item are cut out and
 * parsed on their own.
 */
class RDFParser {

	private static RDFParser instance;

	private RDFParser() {
	}

	/**
	 * Created on first call and reused. No per-feed state is kept between calls.
	 */
	public static RDFParser getInstance() {

		if (instance == null) {
			instance = new RDFParser();
		}

		return instance;
	}

	/**
	 * Expects "<channel" and "</channel>" in content; a missing marker makes substring throw
	 * StringIndexOutOfBoundsException. A feed with no items is accepted, and the loop simply does
	 * not run.
	 */
	public void parseRSS(FeedBean bean, String content) throws FeedException {

		FeedParser.getInstance().log("Parsing feed ...");

		// set the xml information
		XMLParser.getInstance().setXmlHeaderAndFooter(content.substring(0, content.indexOf("<channel")), "</rdf:RDF>");

		// The header is everything before "<channel", so the prolog and the root's opening tag
		// with its attributes come before the fragment. "</rdf:RDF>" closes it.
		String subContent = content.substring(content.indexOf("<channel"));

		// make sub content with only the channel info
		String xmlFeedContent = subContent.substring(0, subContent.indexOf("</channel>")) + "</channel>";

		Vector<XMLTag> xmlParams = new Vector<XMLTag>();

		// Fill feed params ( "title", "link", "description", "image", "rights", "publisher", "creator", "date")
		getFeedParams(xmlParams);
		try {

			XMLParser.getInstance().parseXML(xmlFeedContent, xmlParams);

			loadFeedParams(bean, xmlParams);

			FeedParser.getInstance().log("Parsing feed items ...");

			// find the first item
			int index = content.indexOf("<item rdf:about");

			// Items are found only as "<item rdf:about". The channel's "<items" list does not
			// match, and neither does a bare "<item>".
			while (index > -1) {

				subContent = content.substring(index);
				// The fragment runs to the first "</item>" after the match, which is appended
				// again by hand.
				xmlFeedContent = subContent.substring(0, subContent.indexOf("</item>")) + "</item>";
				xmlParams = new Vector<XMLTag>();

				getItemParams(xmlParams);
				XMLParser.getInstance().parseXML(xmlFeedContent, xmlParams);

				bean.addItem(getFeedItem(xmlParams));

				// remove parsed first item
				content = subContent.substring(subContent.indexOf("</item>"));

				// The remainder starts at "</item>", so the next search begins past the parsed
				// item and ends at -1.
				index = content.indexOf("<item rdf:about");
			}

			FeedParser.getInstance().log("Feed contains #" + bean.getItemCount() + " items.");

		} catch (XMLParserException e) {

			// Only the message is carried over into FeedException.
			throw new FeedException(e.getMessage());
		} catch (MalformedURLException e) {
			throw new FeedException(e.getMessage());
		}
	}

	/**
	 * this method loads the feed params into the FeedBean
	 * @param bean
	 * @param xmlParams
	 * @throws MalformedURLException 
	 */
	private void loadFeedParams(FeedBean bean, Vector<XMLTag> xmlParams) throws MalformedURLException {

		// copy the parsed params into the bean
		for (XMLTag param : xmlParams) {
			// The last matching tag wins. The link comes from element text and the image from its
			// resource attribute. Either is set only when it forms a valid URL, so new URL below
			// cannot throw.
			if (param.getTag().equals("title")) {
				bean.setTitle(param.getValue());
			} else if (param.getTag().equals("link") && checkLink(param.getValue())) {
				bean.setLink(new URL(param.getValue()));
			} else if (param.getTag().equals("description")) {
				bean.setDescription(param.getValue());
			} else if (param.getTag().equals("image") && checkLink(param.getAttribute("resource"))) {
				bean.setImage(new URL(param.getAttribute("resource")));	
			} else if (param.getTag().equals("rights")) {
				bean.setCopyright(param.getValue());
			} else if (param.getTag().equals("publisher")) {
				bean.setManagingEditor(param.getValue());
			} else if (param.getTag().equals("creator")) {
				bean.setWebMaster(param.getValue());
			} else if (param.getTag().equals("date")) {
				bean.setPubDate(formatDate(param.getValue()));
			} 
		}
	}

	/**
	 * this method gets a feed item
	 * @param xmlParams
	 * @return
	 * @throws MalformedURLException 
	 */
	private FeedItemBean getFeedItem(Vector<XMLTag> xmlParams) throws MalformedURLException {

		FeedItemBean feedItemBean = new FeedItemBean();

		// copy the parsed params into the item
		for (XMLTag param : xmlParams) {
			// Item fields come from element text only, and creator becomes the author.
			if (param.getTag().equals("title")) {
				feedItemBean.setTitle(param.getValue());
			} else if (param.getTag().equals("link") && checkLink(param.getValue())) {
				feedItemBean.setLink(new URL(param.getValue()));
			} else if (param.getTag().equals("description")) {
				feedItemBean.setDescription(param.getValue());
			} else if (param.getTag().equals("creator")) {
				feedItemBean.setAuthor(param.getValue());
			} else if (param.getTag().equals("date")) {
				feedItemBean.setPubDate(formatDate(param.getValue()));
			} 
		}

		return feedItemBean;
	}

	private void getFeedParams(Vector<XMLTag> xmlParams) {

		xmlParams.add(new XMLTag("title"));
		xmlParams.add(new XMLTag("link"));
		xmlParams.add(new XMLTag("description"));
		xmlParams.add(new XMLTag("image", "resource"));
		xmlParams.add(new XMLTag("rights"));
		xmlParams.add(new XMLTag("publisher"));
		xmlParams.add(new XMLTag("creator"));
		xmlParams.add(new XMLTag("date"));
	}

	private void getItemParams(Vector<XMLTag> xmlParams) {

		xmlParams.add(new XMLTag("title"));
		xmlParams.add(new XMLTag("link"));
		xmlParams.add(new XMLTag("description"));
		xmlParams.add(new XMLTag("creator"));
		xmlParams.add(new XMLTag("date"));
	}

	/**
	 * this method will try the different formats to convert the string to a date
	 * @param date
	 * @return
	 */
	private Date formatDate(String date) {
		try{
			// Patterns are tried in order and the first successful parse wins; the result is null
			// when none parses. An offset after the seconds (Z or +hh:mm) is read; a time without
			// one is read in the default zone.
			return formatDate("yyyy-MM-dd'T'HH:mm:ssXXX", date);
		} catch(ParseException pe) {}
		
		try{
			return formatDate("yyyy-MM-dd'T'HH:mm:ss", date);
		} catch(ParseException pe) {}
		
		try{
			// Day and month names are read in English, whatever the default locale.
			return formatDate("EEE, dd MMM yyyy HH:mm:ss z", date);
		} catch(ParseException pe) {}
		
		try{
			return formatDate("EEE, dd MMM yyyy HH:mm:ss Z", date);
		} catch(ParseException pe) {}
		
		try{
			return formatDate("EEE, dd MMM yyyy HH:mm:ss z Z", date);
		} catch(ParseException pe) {}
		
		try{
			return formatDate("EEE, dd MMM yyyy HH:mm:ss zZ", date);
		} catch(ParseException pe) {}
		
		return null;
	}
	
	/**
	 * formatting the date
	 * @param pattern
	 * @param value
	 * @throws ParseException
	 */
	private Date formatDate(String pattern, String value) throws ParseException {

		// A new formatter is made per call, since SimpleDateFormat is not safe to share between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
		return sdf.parse(value);
	}
	
	/**
	 * This method checks if the link is valid
	 * @param link
	 * @return
	 */
	private boolean checkLink(String link) {
		
		// True only when new URL accepts the string; nothing is fetched.
		boolean valid = false;
		
		try {
			new URL(link);
			
			valid = true;
			
		} catch (MalformedURLException e) {
			valid = false;
		}
		
		return valid;
	}

}
