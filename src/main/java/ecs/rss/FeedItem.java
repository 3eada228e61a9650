package ecs.rss;

import java.io.Serializable;
import java.net.URL;
import java.util.Date;

/**
 * Read-only view of one entry. getDescription keeps markup, while getDescriptionAsText strips
 * tags. Fields the feed format does not supply are null.
 */
public interface FeedItem extends Serializable{

    /**
     * this method returns the title
     * @return String
     */
	public String getTitle();

    /**
     * this method returns the link
     * @return URL
     */
	public URL getLink();

    /**
     * this method returns the description
     * @return String
     */
	public String getDescription();

    /**
     * this method returns the description with no html
     * @return String
     */
	public String getDescriptionAsText();
    
    /** 
     * this method returns the auhtor
     * @return String
     */
    public String getAuthor();

    /** 
     * this method returns the comments
     * @return URL
     */
    public URL getComments();

    /** 
     * this method returns the enclosure
     * @return FeedEnclosure
     */
    public FeedEnclosure getEnclosure();
    
    /** 
     * this method returns the GUID
     * @return String
     */
    public String getGUID();
    
    /** 
     * this method returns the publish date
     * @return Date
     */
    public Date getPubDate();
}
