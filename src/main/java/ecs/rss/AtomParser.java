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
 * Splits an Atom document by plain string search. The feed head and each entry are cut out and
 * parsed on their own instead of parsing the whole document at once.
 */
class AtomParser {

	private static AtomParser instance;

	private AtomParser() {
	}

	/**
	 * Created on first call and reused. The parser keeps no per-feed state between calls.
	 */
	public static AtomParser getInstance() {

		if (instance == null) {
			instance = new AtomParser();
		}

		return instance;
	}

	/**
	 * Expects content to contain "<feed"; if it is absent, indexOf gives -1 and substring throws
	 * StringIndexOutOfBoundsException. A feed with no "<entry" yet comes back without items.
	 */
	public void parseRSS(FeedBean bean, String content) throws FeedException {

		FeedParser.getInstance().log("Parsing feed ...");

		// make subContent with feed info
		String temp = content.substring(content.indexOf("<feed"));
		// The opening tag runs up to its first ">" with its attributes included, for example <feed
		// xml:lang="en">.
		String feedTag = temp.substring(0, temp.indexOf(">") + 1);

		// set the xml information
		XMLParser.getInstance().setXmlHeaderAndFooter(
				content.substring(0, content.indexOf("<feed"))
						+ feedTag,
						"</feed>");

		// The head fragment stops before the first entry, so entry titles, links and dates cannot
		// be taken for the feed's own.
		String subContent = content.substring(content.indexOf("<feed"));

		// make sub content with only the feed info
		String xmlFeedContent = subContent.substring(0, subContent
				.indexOf("<entry") > -1 ? subContent.indexOf("<entry") : subContent.indexOf("</feed>")) + "</feed>";

		// Fill feed params ( "title", "link", "subtitle", "name", "email", "updated")
		Vector<XMLTag> xmlParams = new Vector<XMLTag>();
		// Fills the list of tags for the parser to match. Its order decides which value is set
		// last when several tags share a field.
		getFeedParams(xmlParams);

		try {

			XMLParser.getInstance().parseXML(xmlFeedContent, xmlParams);

			loadFeedParams(bean, xmlParams);

			FeedParser.getInstance().log("Parsing feed items ...");

			// find the first entry
			int index = content.indexOf("<entry");

			while (index > -1) {

				// index points at "<entry". The fragment runs from there to the first following
				// "</entry>", which is appended again by hand.
				subContent = content.substring(index);
				xmlFeedContent = subContent.substring(0, subContent.indexOf("</entry>")) + "</entry>";
				xmlParams = new Vector<XMLTag>();

				getItemParams(xmlParams);
				XMLParser.getInstance().parseXML(xmlFeedContent, xmlParams);

				bean.addItem(getFeedItem(xmlParams));

				// remove parsed entry
				content = subContent.substring(subContent.indexOf("</entry>"));
				// The remainder starts at "</entry>", which does not match "<entry". The search
				// therefore moves on to the next entry and ends at -1.
				index = content.indexOf("<entry");
			}

			FeedParser.getInstance().log(
					"Feed contains #" + bean.getItemCount() + " items.");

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
			// Each matching tag overwrites the field, so the last one in the list wins. A link is
			// set only when its href forms a valid URL, so new URL below cannot throw.
			if (param.getTag().equals("title")) {
				bean.setTitle(param.getValue());
			} else if (param.getTag().equals("link") && checkLink(param.getAttribute("href"))) {
				bean.setLink(new URL(param.getAttribute("href")));
			} else if (param.getTag().equals("subtitle")) {
				bean.setDescription(param.getValue());
			} else if (param.getTag().equals("name")) {
				bean.setManagingEditor(param.getValue());
			} else if (param.getTag().equals("email")) {
				bean.setWebMaster(param.getValue());
			} else if (param.getTag().equals("updated")) {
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
			// A field fed by several tags keeps the value set last: content after summary, and
			// modified after published after updated.
			if (param.getTag().equals("title")) {
				feedItemBean.setTitle(param.getValue());
			} else if (param.getTag().equals("link") && checkLink(param.getAttribute("href"))) {
				feedItemBean.setLink(new URL(param.getAttribute("href")));
			} else if (param.getTag().equals("summary")) {
				feedItemBean.setDescription(param.getValue());
			} else if (param.getTag().equals("content")) {
				feedItemBean.setDescription(param.getValue());
			} else if (param.getTag().equals("id")) {
				feedItemBean.setGUID(param.getValue());
			} else if (param.getTag().equals("updated")) {
				feedItemBean.setPubDate(formatDate(param.getValue()));
			} else if (param.getTag().equals("published")) {
				feedItemBean.setPubDate(formatDate(param.getValue()));
			} else if (param.getTag().equals("modified")) {
				feedItemBean.setPubDate(formatDate(param.getValue()));
			}
		}

		return feedItemBean;
	}

	private void getFeedParams(Vector<XMLTag> xmlParams) {

		xmlParams.add(new XMLTag("title"));		
		xmlParams.add(new XMLTag("link", "href"));
		xmlParams.add(new XMLTag("subtitle"));
		xmlParams.add(new XMLTag("name"));
		xmlParams.add(new XMLTag("email"));
		xmlParams.add(new XMLTag("updated"));
	}

	private void getItemParams(Vector<XMLTag> xmlParams) {

		xmlParams.add(new XMLTag("title"));
		xmlParams.add(new XMLTag("link", "href"));
		xmlParams.add(new XMLTag("summary"));
		xmlParams.add(new XMLTag("content"));
		xmlParams.add(new XMLTag("id"));
		xmlParams.add(new XMLTag("updated"));
		xmlParams.add(new XMLTag("published"));
		xmlParams.add(new XMLTag("modified"));
	}

	/**
	 * this method will try the different formats to convert the string to a date
	 * @param date
	 * @return
	 */
	private Date formatDate(String date) {
		try{
			// Patterns are tried in order and the first that parses wins; the result is null when
			// none does. An ISO value with its offset (Z or +hh:mm) is read in that offset, one
			// without it in the default zone.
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

		// A new formatter is made per call, since SimpleDateFormat keeps mutable state and is not
		// safe to share between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
		return sdf.parse(value);
	}
	
	/**
	 * This method checks if the link is valid
	 * @param link
	 * @return
	 */
	private boolean checkLink(String link) {
		
		// True only when new URL accepts the string. Only the syntax is checked; nothing is
		// fetched.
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
