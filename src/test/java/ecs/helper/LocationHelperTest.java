/*
 * Tests LocationHelper against a loopback server. With the JVM proxy properties pointing at that
 * server, the request lands locally, where the test sets the reply and reads back the requested
 * URI. The finally block clears the properties and stops the server so later tests connect
 * directly again.
 */
package ecs.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ecs.LoopbackServer;
import ecs.rss.FeedParser;

import org.junit.Test;

public class LocationHelperTest {

	@Test
	public void getCountryReadsCountryCodeThroughProxy() throws Exception {
		LoopbackServer server = new LoopbackServer();
		// the fixed host is reached through the JVM's proxy setting, here the loopback server
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			// a feed parsed before leaves nothing behind in XMLParser
			server.body = "<rss version=\"2.0\"><channel><title>T</title><item><title>I</title></item></channel></rss>";
			assertEquals("T", FeedParser.getInstance().getFeed(server.url("/feed")).getTitle());
			server.body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Response><statusCode>OK</statusCode>"
					+ "<statusMessage></statusMessage><ipAddress>192.0.2.1</ipAddress>"
					+ "<countryCode>DE</countryCode><countryName>Germany</countryName></Response>";
			assertEquals("DE", LocationHelper.getInstance().getCountry("k1"));
			// A proxied request carries the absolute URI, so server.uri shows the full address
			// with the key passed in.
			assertEquals("http://api.ipinfodb.com/v3/ip-country/?key=k1&format=xml", server.uri);

			// An empty reply and a non-OK status code both give null.
			server.body = "";
			assertNull(LocationHelper.getInstance().getCountry("k1"));
			server.body = "<Response><statusCode>ERROR</statusCode></Response>";
			assertNull(LocationHelper.getInstance().getCountry("k1"));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}

	@Test
	public void isEUCountry() {
		assertTrue(LocationHelper.getInstance().isEUCountry("DE"));
		// Lower-case codes match too, and null gives false rather than an exception.
		assertTrue(LocationHelper.getInstance().isEUCountry("fr"));
		assertTrue(LocationHelper.getInstance().isEUCountry("HR"));
		assertFalse(LocationHelper.getInstance().isEUCountry("US"));
		assertFalse(LocationHelper.getInstance().isEUCountry(null));
	}
}
