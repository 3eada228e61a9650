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

// <editor-fold defaultstate="collapsed" desc="RSS PARSER CLASS">
class RSSParser {

    /**
     * Created on the first call to getInstance and shared afterwards; the null check is not
     * synchronized.
     */
    private static RSSParser instance = null;

    private RSSParser() {
    }

    public static RSSParser getInstance() {
        if (instance == null) {
            instance = new RSSParser();
        }
        return instance;
    }

    /** Parses a RSS feed
     * 
     * @param fb The feed bean of the feed
     * @param xml The XML representing the feed
     * @throws ecs.exceptions.FeedException Exception in case of an error
     */
    public void parseRSS(FeedBean fb, String xml) throws FeedException {
        FeedParser.getInstance().log("Parsing feed ...");
        // Everything before "<channel>" is given to XMLParser as header and "</rss>" as footer, so
        // each fragment parsed below holds only channel or item text. The xml must contain
        // "<channel>", or substring throws instead of a FeedException.
        String header = xml.substring(0, xml.indexOf("<channel>"));
        XMLParser.getInstance().setXmlHeaderAndFooter(header, "</rss>");
        String channel = xml.substring(xml.indexOf("<channel>"));
        // Channel properties are the text up to the first "<item>", or up to "</channel>" in a
        // feed with no items yet, closed again with "</channel>".
        String props = channel.substring(0, channel.indexOf("<item>") > -1 ? channel.indexOf("<item>") : channel.indexOf("</channel>"));
        props += "</channel>";
        Vector<XMLTag> params = new Vector<XMLTag>();
        getFeedParams(params);
        try {
            // parseXML fills the XMLTag objects in params, and the same objects are read for their
            // values right after.
            XMLParser.getInstance().parseXML(props, params);
            loadFeedParams(fb, params);
            // The image block is cut out and closed again so that only its url tag is parsed.
            if (props.indexOf("<image>") > -1) {
                props = props.substring(props.indexOf("<image>"));
                props = props.substring(0, props.indexOf("</image>")) + "</image>";
                // The list is reused, so the channel tags are cleared before the image parse.
                params.clear();
                params.add(new XMLTag("url"));
                XMLParser.getInstance().parseXML(props, params);
                loadFeedImage(fb, params);
            }
            FeedParser.getInstance().log("Parsing feed items ...");
            // Each pass takes the first remaining "<item>" up to its "</item>", then drops
            // everything before that "</item>"; the loop ends once no "<item>" is left. An item
            // without "</item>" makes substring throw.
            while (xml.indexOf("<item>") > -1) {
                String item = xml.substring(xml.indexOf("<item>"));
                props = item.substring(0, item.indexOf("</item>")) + "</item>";
                // A fresh tag list per item keeps values of the previous item from carrying over.
                params.clear();
                getItemParams(params);
                XMLParser.getInstance().parseXML(props, params);
                fb.addItem(getFeedItem(params));
                xml = item.substring(item.indexOf("</item>"));
            }
            FeedParser.getInstance().log("Feed contains #" + fb.getItemCount() + " items.");
        } catch (XMLParserException xmlpe) {
            throw new FeedException(xmlpe.getMessage());
        } catch (MalformedURLException murle) {
            murle.printStackTrace();
            throw new FeedException(murle.getMessage());
        }
    }

    /** Sets the feed parameters
     * 
     * @param fb The feed bean
     * @param xml The parsed xml
     * @throws java.net.MalformedURLException Exception in case of an invalid link
     */
    private void loadFeedParams(FeedBean fb, Vector<XMLTag> xml) throws MalformedURLException {
        // Tags match by exact, case-sensitive name. For "link" the href attribute wins when it
        // forms a URL, else the text value; a link that is neither is ignored.
        for (XMLTag xt : xml) {
            if (xt.getTag().equals("title")) {
                fb.setTitle(xt.getValue());
            } else if (xt.getTag().equals("link") && checkLink(xt.getAttribute("href"))) {
                fb.setLink(new URL(xt.getAttribute("href")));
            } else if (xt.getTag().equals("link") && checkLink(xt.getValue())) {
                fb.setLink(new URL(xt.getValue()));
            } else if (xt.getTag().equals("description")) {
                fb.setDescription(xt.getValue());
            } else if (xt.getTag().equals("language")) {
                fb.setLanguage(xt.getValue());
            } else if (xt.getTag().equals("copyright")) {
                fb.setCopyright(xt.getValue());
            } else if (xt.getTag().equals("managingEditor")) {
                fb.setManagingEditor(xt.getValue());
            } else if (xt.getTag().equals("webMaster")) {
                fb.setWebMaster(xt.getValue());
            } else if (xt.getTag().equals("pubDate")) {
                fb.setPubDate(formatDate(xt.getValue()));
            } else if (xt.getTag().equals("lastBuildDate")) {
                fb.setLastBuildDate(formatDate(xt.getValue()));
            } else if (xt.getTag().equals("TTL")) {
                // A non-numeric value throws NumberFormatException, which is caught neither here
                // nor in parseRSS.
                fb.setTTL(Integer.parseInt(xt.getValue()));
            }
        }
    }

    /** Sets the feed item parameters
     * 
     * @param xml The parsed xml
     * @return The new feed item
     * @throws java.net.MalformedURLException Exception in case of an invalid link
     */
    private FeedItemBean getFeedItem(Vector<XMLTag> xml) throws MalformedURLException {
        // Tags are applied in getItemParams order; a valid comments URL is kept apart from the link.
        FeedItemBean fi = new FeedItemBean();
        for (XMLTag xt : xml) {
            if (xt.getTag().equals("title")) {
                fi.setTitle(xt.getValue());
            } else if (xt.getTag().equals("link") && checkLink(xt.getAttribute("href"))) {
                fi.setLink(new URL(xt.getAttribute("href")));
            } else if (xt.getTag().equals("link") && checkLink(xt.getValue())) {
                fi.setLink(new URL(xt.getValue()));
            } else if (xt.getTag().equals("description")) {
                fi.setDescription(xt.getValue());
            } else if (xt.getTag().equals("author")) {
                fi.setAuthor(xt.getValue());
            } else if (xt.getTag().equals("comments") && checkLink(xt.getAttribute("href"))) {
                fi.setComments(new URL(xt.getAttribute("href")));
            } else if (xt.getTag().equals("comments") && checkLink(xt.getValue())) {
                fi.setComments(new URL(xt.getValue()));
            } else if (xt.getTag().equals("GUID")) {
                fi.setGUID(xt.getValue());
            } else if (xt.getTag().equals("pubDate")) {
                fi.setPubDate(formatDate(xt.getValue()));
            } else if (xt.getTag().equals("enclosure")) {
                loadEnclosure(fi, xt);
            }
        }
        return fi;
    }

    /** Sets the feed image parameters
     * 
     * @param fb The feed bean
     * @param xml The parsed xml
     * @throws java.net.MalformedURLException Exception in case of an invalid link
     */
    private void loadFeedImage(FeedBean fb, Vector<XMLTag> xml) throws MalformedURLException {
        // The image url is stored as the feed image; the feed link stays.
        for (XMLTag xt : xml) {
            if (xt.getTag().equals("url") && checkLink(xt.getValue())) {
                fb.setImage(new URL(xt.getValue()));
            }
        }
    }

    /** Adds enclosure to the feed item
     * 
     * @param fi The feed item
     * @param xt The XML
     * @throws java.net.MalformedURLException Exception in case of an invalid link
     */
    private void loadEnclosure(FeedItemBean fi, XMLTag xt) throws MalformedURLException {
        // The enclosure is kept only when url is a valid link and length and type are non-empty;
        // otherwise the item's enclosure is null. A non-numeric length throws NumberFormatException.
        FeedEnclosureBean fen = new FeedEnclosureBean();
        boolean enclosure = true;
        if (checkLink(xt.getAttribute("url"))) {
            fen.setURL(new URL(xt.getAttribute("url")));
        } else {
            enclosure = false;
        }
        if (xt.getAttribute("length").length() != 0) {
            fen.setLength(Long.parseLong(xt.getAttribute("length")));
        } else {
            enclosure = false;
        }
        if (xt.getAttribute("type").length() != 0) {
            fen.setMimeType(xt.getAttribute("type"));
        } else {
            enclosure = false;
        }
        fi.setEnclosure((enclosure == false) ? null : fen);
    }

    /** Gets the feed XML tags
     * 
     * @param params The vector to fill
     */
    private void getFeedParams(Vector<XMLTag> params) {
        params.add(new XMLTag("title"));
        params.add(new XMLTag("link"));
        params.add(new XMLTag("description"));
        params.add(new XMLTag("language"));
        params.add(new XMLTag("copyright"));
        params.add(new XMLTag("managingEditor"));
        params.add(new XMLTag("webMaster"));
        params.add(new XMLTag("pubDate"));
        params.add(new XMLTag("lastBuildDate"));
        params.add(new XMLTag("TTL"));
    }

    /** Gets the feed item XML tags
     * 
     * @param params The vector to fill
     */
    private void getItemParams(Vector<XMLTag> params) {
        params.add(new XMLTag("title"));
        params.add(new XMLTag("link"));
        params.add(new XMLTag("description"));
        params.add(new XMLTag("author"));
        params.add(new XMLTag("comments"));
        params.add(new XMLTag("GUID"));
        params.add(new XMLTag("pubDate"));
        // Registered with its three attributes so loadEnclosure can read them.
        params.add(new XMLTag("enclosure", "url", "length", "type"));
    }

    /** Formats a date from string to Date format
     * 
     * @param date The date to format
     * @return The date in Date format
     */
    private Date formatDate(String date) {
        // Patterns are tried in turn and the first match wins, e.g. "Wed, 02 Oct 2002 13:00:00
        // GMT" by the first and "... 13:00:00 +0200" by the second; null is returned if none fits.
        // Day and month names are read in English, whatever the default locale.
        try {
            return formatDate("EEE, dd MMM yyyy HH:mm:ss z", date);//Wed, DD Mmm yyyy HH:MM:SS TimeZone
        } catch (ParseException pe_01) {
            try {
                return formatDate("EEE, dd MMM yyyy HH:mm:ss Z", date);//Wed, DD Mmm yyyy HH:MM:SS +/-numberOfOffsetHours
            } catch (ParseException pe_02) {
                try {
                    return formatDate("EEE, dd MMM yyyy HH:mm:ss z Z", date);//Wed, DD Mmm yyyy HH:MM:SS TimeZone +/-numberOfOffsetHours
                } catch (ParseException pe_03) {
                    try {
                        return formatDate("EEE, dd MMM yyyy HH:mm:ss zZ", date);//Wed, DD Mmm yyyy HH:MM:SS TimeZoneNoSpace +/-numberOfOffsetHours
                    } catch (ParseException pe_04) {
                        return null;
                    }
                }
            }
        }
    }

    /** Formats a date from string to Date format
     * 
     * @param format The date format string
     * @param date The date string
     * @return The date in Date format
     * @throws java.text.ParseException The parse exception in case an error occurs
     */
    private Date formatDate(String format, String date) throws ParseException {
        // A new SimpleDateFormat per call, since instances are not thread-safe.
        return new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
    }

    /** Checks if a link is valid
     * 
     * @param link The link to check
     * @return True if the link is valid, false otherwise
     */
    private boolean checkLink(String link) {
        // A string counts as a link only when java.net.URL accepts it, which needs a known
        // protocol such as http.
        try {
            new URL(link);
            return true;
        } catch (MalformedURLException e) {
        }
        return false;
    }
}// </editor-fold>
