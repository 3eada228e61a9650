package ecs.rss;

import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

/**
 * Read-only view of a parsed feed, filled by the format parsers through FeedBean setters. Fields
 * the source does not supply stay null, or 0 for getTTL. It extends Serializable, so every field
 * an implementation holds, items included, must be serializable as well.
 */
public interface Feed extends Serializable{

	/**
	 * this method returns a list with the feed items
	 * @return
	 */
	public Vector<FeedItem> getItems();
	
	/**
	 * this method returns the feed item at the index
	 * @param index
	 * @return
	 */
	public FeedItem getItem(int index);
	
	/**
	 * this method returns the count of the items
	 * @return
	 */
	public int getItemCount();
	
    /**
     * this method returns the title
     * @return String
     */
    public String getTitle();

    /**
     * this method returns the link to the feed source
     * @return URL
     */
    public URL getLink();

    /**
     * this method returns the description
     * @return String
     */
    public String getDescription();

    /**
     * this method returns the language
     * @return String
     */
    public String getLanguage();

    /**
     * this method returns the copyright
     * @return String
     */
    public String getCopyright();

    /**
     * this method returns the managing editor
     * @return String
     */
    public String getManagingEditor();
    
    /**
     * this method returns the web master
     * @return String
     */
    public String getWebMaster();
    
    /**
     * this method returns the date the feed was published
     * @return DATE
     */
    public Date getPubDate();
    
    /**
     * the last change date for the feed
     * @return DATE
     */
    public Date getLastBuildDate();
    
    /**
     * the number of minutes where news is cached
     * @return int
     */
    public int getTTL();
    
    /**
     * this method returns the image
     * @return URL
     */
    public URL getImage();
}
