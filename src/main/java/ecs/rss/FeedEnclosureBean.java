/*
 * Holds an enclosure's link, size and MIME type, stored by the setters without checks; toString
 * puts the three values on separate lines, each starting with a space.
 */
package ecs.rss;

import java.net.URL;

/**
 * this is the bean implementation for the enclosure object
 */
class FeedEnclosureBean implements FeedEnclosure {

	private URL URL;
	/**
	 * Starts at 0 until setLength is called.
	 */
	private long length;
	private String mimeType;

	public URL getURL() {
		return URL;
	}

	public void setURL(URL url) {
		URL = url;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String toString() {

		String result = " URL=" + URL + "\n length=" + length + "\n mimeType=" + mimeType;

		return result;
	}
}
