/*
 * Checks the request URL, user agent and answer handling of UpdateServer against a LoopbackServer
 * serving /update. setUp sets key K, app code sonar and version 15, so every expected URI carries
 * these as key, app and code.
 */
package ecs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ecs.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateServerTest {

	private LoopbackServer server;
	private UpdateServer update;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer();
		update = new UpdateServer(server.url("/update").toString());
		update.setAPI_KEY("K");
		update.setAppCode("sonar");
		update.setVersionCode(15);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void requestCarriesParametersAndAnswerDecides() {
		// Only the text between -BEGIN- and -END- decides, spaces trimmed, and TRUE counts as true
		// too.
		server.body = "noise -BEGIN- true -END- noise";
		assertTrue(update.updateCheck());
		assertEquals("/update?key=K&op=1&app=sonar&code=15", server.uri);
		// without a user agent the connection's default is sent
		assertTrue(server.agent, server.agent.startsWith("Java"));

		update.setApiLevel(26);
		update.setUserAgent("SonarPatrol/1.10");
		server.body = "-BEGIN-TRUE-END-";
		// The true argument sends op=2 instead of 1, and the API level once set is added as api.
		assertTrue(update.updateCheck(true));
		assertEquals("/update?key=K&op=2&app=sonar&code=15&api=26", server.uri);
		assertEquals("SonarPatrol/1.10", server.agent);

		server.body = "-BEGIN- no -END-";
		assertFalse(update.updateCheck());
	}

	@Test
	public void missingMarkersOrFailedRequestGiveFalse() {
		// No markers, the markers in reverse order and a 500 status each give false.
		server.body = "true";
		assertFalse(update.updateCheck());
		server.body = "-END- true -BEGIN-";
		assertFalse(update.updateCheck());
		server.status = 500;
		server.body = "-BEGIN- true -END-";
		assertFalse(update.updateCheck());
	}
}
