/*
 * Holds one parsed feed: the format parsers fill its header fields through the setters and append
 * entries with addItem, and callers read it back through the Feed interface. All state is plain
 * mutable fields with no synchronization, and any field a parser never sets stays null, or 0 for
 * TTL. Title and description are cleaned with Helper on the way in, so getters return the cleaned
 * text.
 */
package ecs.rss;

import ecs.helper.Helper;

import java.net.URL;
import java.util.Date;
import java.util.Vector;

class FeedBean implements Feed {

	private String title;
	private String description;
	private URL image;
	private URL link;
	private String language;
	private String copyright;
	private String managingEditor;
	private String webMaster;
	private int TTL;

	private Date pubDate;

	private Date lastBuildDate;

	/**
	 * Holds entries in the order addItem was called, which is document order for the parsers.
	 */
	private Vector<FeedItem> items;

	/**
	 * Starts with an empty list, so getItemCount, getItems and toString work before any entry is
	 * added.
	 */
	FeedBean() {
		items = new Vector<FeedItem>();
	}

	/**
	 * this method returns the size of the items
	 * @see ecs.rss.Feed#getItemCount()
	 */
	public int getItemCount() {
		return items.size();
	}

	/**
	 * this method adds an item to the list
	 * @param item
	 */
	void addItem(FeedItemBean item) {
		// Takes the package's bean type, so only code in this package can add entries.
		items.add(item);
	}

	/**
	 * this method returns a list with items
	 * @see ecs.rss.Feed#getItems()
	 */
	public Vector<FeedItem> getItems() {
		// Returns the live list, not a copy, so changes made by the caller show up in this feed.
		return items;
	}

	/**
	 * this method returns the item at the index
	 * @see ecs.rss.Feed#getItem(int)
	 */
	public FeedItem getItem(int index) {
		// Vector.get throws ArrayIndexOutOfBoundsException for an index below 0 or at least
		// getItemCount().
		return items.get(index);
	}

	/**
	 * this method returns the title
	 * @return String
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * this method sets the title 
	 * @param value
	 */
	public void setTitle(String value) {
		// Runs Helper's removeHtmlCharacters over the value and then again over its own result;
		// setDescription does the same.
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

	public void setDescription(String value) {
		description = Helper.getInstance().removeHtmlCharacters(value);
		description = Helper.getInstance().removeHtmlCharacters(description);
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getManagingEditor() {
		return managingEditor;
	}

	public void setManagingEditor(String managingEditor) {
		this.managingEditor = managingEditor;
	}

	public String getWebMaster() {
		return webMaster;
	}

	public void setWebMaster(String webMaster) {
		this.webMaster = webMaster;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}

	public Date getLastBuildDate() {
		return lastBuildDate;
	}

	public void setLastBuildDate(Date lastBuildDate) {
		this.lastBuildDate = lastBuildDate;
	}

	public int getTTL() {
		return TTL;
	}

	public void setTTL(int ttl) {
		TTL = ttl;
	}

	public URL getImage() {
		return image;
	}

	public void setImage(URL image) {
		this.image = image;
	}

	public String toString() {

		String result = " TTL=" + TTL + "\n copyright=" + copyright + "\n description=" + description + "\n image=" + image + "\n language=" + language + "\n lastBuildDate=" + lastBuildDate + "\n link=" + link + "\n managingEditor=" + managingEditor + "\n pubDate=" + pubDate + "\n title=" + title + "\n webMaster=" + webMaster
				+ "\n-------------------\n";

		// Entries are numbered from 0, so the first prints under "ITEM 0".
		for (int i = 0; i < items.size(); i++) {

			result += "ITEM " + i + "\n";
			result += items.get(i).toString() + "\n";
		}

		result += "-------------------";

		return result;
	}

}
