/*
 * Hands RSS 2.0, RDF and Atom documents to FeedParser through a LoopbackServer and checks the Feed
 * and FeedItem values it builds. Further tests cover feeds without items, decoding by the response
 * charset, an unsupported document and an unreachable server. setUp saves the default locale,
 * switches it to German and starts the server. Each test then sets the body to serve and asks the
 * parser for the /feed URL. tearDown stops the server, restores the locale and unsets the log path
 * of the shared parser instance.
 */
package ecs.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ecs.LoopbackServer;
import ecs.exceptions.FeedException;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FeedParserTest {

	private LoopbackServer server;
	/**
	 * The default locale found in setUp, put back in tearDown because Locale.setDefault changes it
	 * for the whole JVM.
	 */
	private Locale locale;

	@Before
	public void setUp() throws Exception {
		// English day and month names are read under any default locale
		locale = Locale.getDefault();
		// German day and month names differ from Wed or Oct, so dates read by a format that
		// follows the default locale would fail here.
		Locale.setDefault(Locale.GERMANY);
		server = new LoopbackServer();
	}

	@After
	public void tearDown() {
		server.stop();
		Locale.setDefault(locale);
		// The parser is one shared instance, so the log path set by one test is cleared for the
		// next.
		FeedParser.getInstance().setLogPath(null);
	}

	private Feed feed(String xml) throws Exception {
		// The document to serve next, fetched by the parser from the /feed URL; a null result is
		// passed on as is.
		server.body = xml;
		return FeedParser.getInstance().getFeed(server.url("/feed"));
	}

	/** An ISO date with its offset. */
	private static Date iso(String value) {
		// The offset is applied, so 08:00 at +01:00 gives the same instant as 07:00 Z.
		return Date.from(OffsetDateTime.parse(value).toInstant());
	}

	@Test
	public void rss() throws Exception {
		// The description holds entity-escaped markup, the image has its own title after the
		// channel title, and the second item's enclosure has an empty length.
		Feed feed = feed("""
				<?xml version="1.0" encoding="UTF-8"?>
				<rss version="2.0">
				<channel>
				<title>Sonar News</title>
				<link>http://example.org/</link>
				<description>Below the surface</description>
				<language>en-us</language>
				<pubDate>Wed, 02 Oct 2002 13:00:00 GMT</pubDate>
				<ttl>60</ttl>
				<image><title>Logo</title><url>http://example.org/logo.png</url><link>http://example.org/i</link></image>
				<item>
				<title>First</title><link>http://example.org/1</link><description>&lt;b&gt;One&lt;/b&gt;</description>
				<author>ahab@example.org</author><guid isPermaLink="false">g1</guid><comments>http://example.org/1/talk</comments>
				<pubDate>Wed, 02 Oct 2002 15:00:00 +0200</pubDate>
				<enclosure url="http://example.org/1.mp3" length="1234" type="audio/mpeg"/>
				</item>
				<item><title>Second</title><enclosure url="http://example.org/2.mp3" length="" type="audio/mpeg"/></item>
				</channel>
				</rss>
				""");
		// the channel title wins over the image title after it
		assertEquals("Sonar News", feed.getTitle());
		assertEquals(new URL("http://example.org/"), feed.getLink());
		assertEquals(new URL("http://example.org/logo.png"), feed.getImage());
		assertEquals("Below the surface", feed.getDescription());
		assertEquals("en-us", feed.getLanguage());
		// 13:00 GMT on the channel and 15:00 +0200 on the first item are the same instant, so both
		// compare to one value.
		assertEquals(new Date(1033563600000L), feed.getPubDate());
		assertEquals(60, feed.getTTL());
		assertNull(feed.getCopyright());
		assertEquals(2, feed.getItemCount());
		FeedItem item = feed.getItem(0);
		assertEquals("First", item.getTitle());
		assertEquals(new URL("http://example.org/1"), item.getLink());
		assertEquals(new URL("http://example.org/1/talk"), item.getComments());
		// The escaped entities decode to markup, which the text form drops and getDescription
		// keeps.
		assertEquals("One", item.getDescriptionAsText());
		assertEquals("<b>One</b>", item.getDescription());
		assertEquals("ahab@example.org", item.getAuthor());
		assertEquals("g1", item.getGUID());
		assertEquals(new Date(1033563600000L), item.getPubDate());
		assertEquals(new URL("http://example.org/1.mp3"), item.getEnclosure().getURL());
		assertEquals(1234, item.getEnclosure().getLength());
		assertEquals("audio/mpeg", item.getEnclosure().getMimeType());
		assertEquals("Second", feed.getItem(1).getTitle());
		// An enclosure with an empty length is expected to give no enclosure, and an item without
		// pubDate gives no date.
		assertNull(feed.getItem(1).getEnclosure());
		assertNull(feed.getItem(1).getPubDate());
	}

	@Test
	public void rdf() throws Exception {
		// The image and the item stand beside the channel, not inside it, and Dublin Core creator
		// and date take the place of author and pubDate.
		Feed feed = feed("""
				<?xml version="1.0"?>
				<rdf:RDF xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#" xmlns:dc="http://purl.org/dc/elements/1.1/" xmlns="http://purl.org/rss/1.0/">
				<channel rdf:about="http://example.org/rdf">
				<title>RDF Sonar</title><link>http://example.org/</link><description>Depths</description>
				<image rdf:resource="http://example.org/logo.png"/>
				<dc:creator>Ahab</dc:creator><dc:date>2003-12-13T18:30:02Z</dc:date>
				<items><rdf:Seq><rdf:li rdf:resource="http://example.org/1"/></rdf:Seq></items>
				</channel>
				<image rdf:about="http://example.org/logo.png"><title>Logo</title><url>http://example.org/logo.png</url></image>
				<item rdf:about="http://example.org/1"><title>Ping</title><link>http://example.org/1</link>
				<description>Echo</description><dc:creator>Ishmael</dc:creator><dc:date>2003-12-14T08:00:00+01:00</dc:date></item>
				</rdf:RDF>
				""");
		assertEquals("RDF Sonar", feed.getTitle());
		assertEquals(new URL("http://example.org/"), feed.getLink());
		assertEquals("Depths", feed.getDescription());
		assertEquals(new URL("http://example.org/logo.png"), feed.getImage());
		// The channel's creator is expected from getWebMaster, while an item's creator comes back
		// from getAuthor.
		assertEquals("Ahab", feed.getWebMaster());
		assertEquals(iso("2003-12-13T18:30:02Z"), feed.getPubDate());
		assertEquals(1, feed.getItemCount());
		FeedItem item = feed.getItem(0);
		assertEquals("Ping", item.getTitle());
		assertEquals(new URL("http://example.org/1"), item.getLink());
		assertEquals("Echo", item.getDescription());
		assertEquals("Ishmael", item.getAuthor());
		// 08:00 at +01:00 is 07:00 Z.
		assertEquals(iso("2003-12-14T07:00:00Z"), item.getPubDate());
	}

	@Test
	public void atom() throws Exception {
		// Two links, one of them rel self; the first entry has summary, content, updated and
		// published, the second only summary and an updated time without offset.
		Feed feed = feed("""
				<?xml version="1.0" encoding="utf-8"?>
				<feed xmlns="http://www.w3.org/2005/Atom">
				<title>Atom Sonar</title>
				<link href="http://example.org/"/><link rel="self" href="http://example.org/feed"/>
				<subtitle>Below</subtitle>
				<author><name>Nemo</name><email>nemo@example.org</email></author>
				<updated>2003-12-13T18:30:02Z</updated>
				<entry><title>Dive</title><link href="http://example.org/dive"/><id>urn:uuid:1</id>
				<summary>Short</summary><content>Long</content>
				<updated>2003-12-13T18:30:02Z</updated><published>2003-12-12T12:00:00+02:00</published></entry>
				<entry><title>Surface</title><id>urn:uuid:2</id><summary>Only</summary><updated>2003-12-14T09:00:00</updated></entry>
				</feed>
				""");
		assertEquals("Atom Sonar", feed.getTitle());
		// The link without rel is the one expected, not the self link.
		assertEquals(new URL("http://example.org/"), feed.getLink());
		assertEquals("Below", feed.getDescription());
		// The author's name becomes the managing editor and the email the webmaster.
		assertEquals("Nemo", feed.getManagingEditor());
		assertEquals("nemo@example.org", feed.getWebMaster());
		assertEquals(iso("2003-12-13T18:30:02Z"), feed.getPubDate());
		assertEquals(2, feed.getItemCount());
		FeedItem dive = feed.getItem(0);
		assertEquals("Dive", dive.getTitle());
		assertEquals(new URL("http://example.org/dive"), dive.getLink());
		assertEquals("urn:uuid:1", dive.getGUID());
		// content after summary, published after updated
		assertEquals("Long", dive.getDescription());
		// 12:00 at +02:00 is 10:00 Z.
		assertEquals(iso("2003-12-12T10:00:00Z"), dive.getPubDate());
		FeedItem surface = feed.getItem(1);
		assertEquals("urn:uuid:2", surface.getGUID());
		// With no content element, the summary becomes the description.
		assertEquals("Only", surface.getDescription());
		// without an offset: the default zone
		assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2003-12-14T09:00:00"), surface.getPubDate());
	}

	@Test
	public void feedsWithoutItemsYetKeepTheirChannel() throws Exception {
		// A channel with no items still gives a Feed with its title and link and zero items.
		Feed rss = feed("<rss version=\"2.0\"><channel><title>Quiet</title><link>http://example.org/</link></channel></rss>");
		assertEquals("Quiet", rss.getTitle());
		assertEquals(new URL("http://example.org/"), rss.getLink());
		assertEquals(0, rss.getItemCount());
		Feed atom = feed("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Still</title><updated>2026-12-17T12:00:00+02:00</updated></feed>");
		assertEquals("Still", atom.getTitle());
		// 12:00 at +02:00 is 10:00 Z.
		assertEquals(iso("2026-12-17T10:00:00Z"), atom.getPubDate());
		assertEquals(0, atom.getItemCount());
	}

	@Test
	public void feedIsDecodedInTheCharsetOfItsContentType() throws Exception {
		// The server is given ISO-8859-1 for this response; the title with its umlaut only comes
		// back intact if the parser decodes it in that charset.
		server.charset = "ISO-8859-1";
		assertEquals("K\u00fcstenfunk", feed("<rss version=\"2.0\"><channel><title>K\u00fcstenfunk</title><item></item></channel></rss>").getTitle());
	}

	@Test
	public void unknownFormatGivesNullAndIsLogged() throws Exception {
		// A log outside the temporary folder, deleted when the JVM exits; tearDown unsets the
		// path.
		File log = File.createTempFile("feed", ".log");
		log.deleteOnExit();
		FeedParser.getInstance().setLogPath(log.getPath());
		// An html root is no feed format, so getFeed gives null.
		assertNull(feed("<html><body>no feed</body></html>"));
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text, text.contains("Getting feed -> " + server.url("/feed")));
		assertTrue(text, text.contains("Unsupported format"));
	}

	@Test
	public void unreachableServerGivesFeedException() throws Exception {
		// The URL is taken before the server stops, so it names a port where nothing listens any
		// more.
		URL url = server.url("/feed");
		server.stop();
		try {
			FeedParser.getInstance().getFeed(url);
			// Reached only if getFeed returns instead of throwing FeedException.
			fail();
		} catch (FeedException expected) {
		}
	}
}
