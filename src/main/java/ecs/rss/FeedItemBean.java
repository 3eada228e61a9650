package ecs.rss;

import ecs.helper.Helper;

import java.net.URL;
import java.util.Date;

/**
 * thios is the bean implementation for the item object
 */
class FeedItemBean implements FeedItem {

	private String title;
	private String description;
	private URL link;
	private String author;
	private URL comments;
	private FeedEnclosure enclosure;
	private String GUID;
	private Date pubDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		title = Helper.getInstance().removeHtmlCharacters(value);
		title = Helper.getInstance().removeHtmlCharacters(title);
	}

	public URL getLink() {
		return link;
	}

	public void setLink(URL link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the stripped text and keeps the stored description, so getDescription still returns
	 * markup. Null and empty values are returned unchanged.
	 */
	public String getDescriptionAsText() {

		if (description != null) {

			if (description.length() > 0) {
				return removeHTML(description);
			}
		}

		return description;
	}

	public void setDescription(String value) {
		description = Helper.getInstance().removeHtmlCharacters(value);
		description = Helper.getInstance().removeHtmlCharacters(description);
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public URL getComments() {
		return comments;
	}

	public void setComments(URL comments) {
		this.comments = comments;
	}

	public FeedEnclosure getEnclosure() {
		return enclosure;
	}

	public void setEnclosure(FeedEnclosure enclosure) {
		this.enclosure = enclosure;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String guid) {
		GUID = guid;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}


	public String toString() {

		String result = " GUID=" + GUID + "\n author=" + author + "\n comments=" + comments + "\n description=" + description + "\n enclosure=" + (enclosure != null ? enclosure.toString() : "NULL") + "\n link=" + link + "\n pubDate=" + pubDate + "\n title=" + title;

		return result;
	}

	/**
	 * Line breaks, plain or escaped as &lt;br&gt;, become newlines first. Otherwise the tag
	 * pattern would delete them without leaving a break.
	 */
	private String removeHTML(String text) {

		text = text.replace("<br>", "\n");
		text = text.replace("<BR>", "\n");
		text = text.replace("<br/>", "\n");
		text = text.replace("<BR/>", "\n");
		text = text.replace("<br />", "\n");
		text = text.replace("<BR />", "\n");
		text = text.replace("&lt;BR&gt;", "\n");
		text = text.replace("&lt;br&gt;", "\n");

		// The match is lazy, so "<b>x</b>" loses both tags and keeps "x". Since "." does not match
		// a newline, a tag spanning two lines is left in place.
		String regex_strip_html = "\\<.*?>";
		return text.replaceAll(regex_strip_html, "");

	}
}
