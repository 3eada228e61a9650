/*
 * Read-only view of an enclosure: its URL, length and MIME type.
 */
package ecs.rss;

import java.io.Serializable;
import java.net.URL;

public interface FeedEnclosure extends Serializable{

    public URL getURL();

    public long getLength();

    public String getMimeType();
}
