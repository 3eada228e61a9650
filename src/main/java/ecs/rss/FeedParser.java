package ecs.rss;

import ecs.exceptions.FeedException;
import ecs.helper.NetHelper;
import ecs.util.Logger;
import ecs.util.sax.XMLParser;

import java.io.IOException;
import java.net.URL;

/**
 * Entry point that fetches a feed, detects its format and hands it to the matching parser
 * singleton.
 */
public class FeedParser {

	private static FeedParser instance;
	private String logFile = null;

	/**
	 * Codes returned by getStandard; 0 means the format was not recognised.
	 */
	private final int RSS_FEED = 1;
	private final int RDF_FEED = 2;
	private final int ATOM_FEED = 3;

	private FeedParser() {
	}

	/**
	 * this method returns the instance of the feed parser
	 * @return
	 */
	public static FeedParser getInstance() {

		if (instance == null) {
			instance = new FeedParser();
		}

		return instance;
	}

	/**
	 * this method will return the wanted rss feed
	 * @param url - the location of the rss feed
	 * @return
	 * @throws FeedException 
	 */
	public Feed getFeed(URL url) throws FeedException {

		// Returns null when the format is not recognised. Network errors surface as FeedException
		// carrying only their message.
		FeedBean bean = new FeedBean();

		try {

			String contentBuilt = NetHelper.getInstance().getUrlContent(url, "RSSOwl/2.0.0.200903042053 (Windows; U; en)");

			// parse
			log("Getting feed -> " + url.toString());

			int version = getStandard(contentBuilt);

			switch (version) {
			case RSS_FEED:
				log("Feed format is RSS.");
				RSSParser.getInstance().parseRSS(bean, contentBuilt);
				log("The feed has been parsed.");
				break;
			case RDF_FEED:
				log("Feed format is RDF.");
				RDFParser.getInstance().parseRSS(bean, contentBuilt);
				log("The feed has been parsed.");
				break;
			case ATOM_FEED:
				log("Feed format is Atom.");
				AtomParser.getInstance().parseRSS(bean, contentBuilt);
				log("The feed has been parsed.");
				break;
			default:
				log("Unsupported format for \"" + url.toString() + "\"");
				bean = null;
			}

		} catch (IOException e) {
			throw new FeedException(e.getMessage());
		} finally {
			// The parsers set the feed's header and footer; later parses get XMLParser without them
			XMLParser.getInstance().setXmlHeaderAndFooter(null, null);
		}

		return bean;
	}

	/**
	 * this method sets the log path for the rss parser
	 * @param path
	 */
	public void setLogPath(String path) {

		logFile = path;
	}

	/***
	 * this method will try to find out which version of RSS feed standard is used
	 * @param content
	 * @return
	 */
	private int getStandard(String content) {

		// Checks run in this order and stop at the first marker found. A document with "<rss" but
		// no version=" in that tag gives 0, even if it also carries the Atom namespace. Only the
		// text up to the first ">" after "<rss" counts as the tag.
		int version = 0;

		int rssIndex = content.indexOf("<rss");

		if (rssIndex > -1) {		

			String temp = content.substring(content.indexOf("<rss"));
			String rssHeader = temp.substring(0, temp.indexOf(">"));
			int index = rssHeader.indexOf("version=\"");

			if (index > -1) {		
				version = RSS_FEED;
			}
		} else if (content.indexOf("<rdf:RDF") > -1) {					
			version = RDF_FEED;
		} else if (content.indexOf("xmlns=\"http://www.w3.org/2005/Atom\"") > -1 || 
				content.indexOf("xmlns='http://www.w3.org/2005/Atom'") > -1) {		
			version = ATOM_FEED;
		} else if (content.indexOf("<feed") > -1) {

				// A "<feed" without the Atom namespace is still taken as Atom when its tag carries
				// a version attribute.
				String temp = content.substring(content.indexOf("<feed"));
				String feedHeader = temp.substring(0, temp.indexOf(">"));
				int index = feedHeader.indexOf("version=\"");

				if (index > -1) {			
					version = ATOM_FEED;
				}
			}

		return version;
	}

	/**
	 * this method does the logging
	 * @param msg
	 */
	void log(String msg) {

		// Logging stays off until setLogPath is given a non-null path.
		if(logFile != null) {
			Logger.getInstance().log(logFile, msg);
		}
	}
}
