/*
 * Runs MailReader against a small POP3 responder on a loopback socket, covering the account file
 * round trip, inbox retrieval, deletion and the step log. setUp gives each test a fresh Pop3
 * thread and a log file in a temporary folder. tearDown unsets the log path and closes the server
 * socket, which ends the responder's accept loop. The responder queues every command line it
 * reads, so assertCommands can check the client's dialogue in order. MailReader is one shared
 * instance, so a setting made here stays in force until it is undone.
 */
package ecs.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MailReader against a POP3 responder (RFC 1939) on loopback.
 */
public class MailReaderTest {

	/**
	 * Serves one connection after another until closed. Mails are numbered from 1; every command
	 * received is queued.
	 */
	static class Pop3 extends Thread {
		/**
		 * Port 0 lets the system pick a free port, which tests read back with getLocalPort;
		 * backlog 5 on the loopback address only.
		 */
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		/**
		 * Unbounded, so the serving thread never blocks on add; the test thread polls it with a
		 * timeout.
		 */
		final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
		/**
		 * Mail N answers RETR N and sits at index N-1; a Vector because the test thread fills it
		 * while the server thread reads it.
		 */
		final List<String> mails = new Vector<String>();
		/**
		 * volatile because a test changes it after the thread has started; a PASS whose argument
		 * differs is refused with -ERR.
		 */
		volatile String password = "secret";
		/**
		 * Number whose DELE is refused; 0 matches no DELE because mails are numbered from 1.
		 */
		volatile int refusedDele = 0;

		Pop3() throws IOException {
			// Daemon, so a responder blocked in accept never keeps the JVM alive; the socket is
			// already bound by the field initializer, so early connections wait in the backlog.
			setDaemon(true);
			start();
		}

		public void run() {
			// Once tearDown closes the socket, accept throws, the catch swallows it and this check
			// ends the loop.
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					Writer out = new OutputStreamWriter(s.getOutputStream());
					// The greeting comes first because a POP3 client reads it before sending USER.
					out.write("+OK POP3 ready\r\n");
					out.flush();
					// Starts with an empty line only to enter the loop; QUIT is still answered
					// with +OK before the loop stops and the socket closes.
					for (String line = ""; !line.equals("QUIT");) {
						// readLine gives null when the client hangs up without QUIT, and
						// LinkedBlockingQueue.add throws NullPointerException for null, which the
						// catch treats like a closed connection.
						commands.add(line = in.readLine());
						// arg is the text after the first space; with no space indexOf is -1 and
						// arg is the whole line. USER, QUIT and accepted DELE all get the default
						// bare +OK.
						String arg = line.substring(line.indexOf(' ') + 1), reply = "+OK";
						// RETR sends the mail with line ends turned into CRLF and closes it with a
						// lone dot line; STAT reports the mail count and a fixed size.
						if (line.startsWith("PASS") && !arg.equals(password)) reply = "-ERR invalid password";
						else if (line.startsWith("STAT")) reply = "+OK " + mails.size() + " 320";
						else if (line.startsWith("RETR")) reply = "+OK 160 octets\r\n" + mails.get(Integer.parseInt(arg) - 1).replace("\n", "\r\n") + "\r\n.";
						else if (line.startsWith("DELE") && Integer.parseInt(arg) == refusedDele) reply = "-ERR no such message";
						out.write(reply + "\r\n");
						// Flushed after each reply because the client waits for it before sending
						// the next command.
						out.flush();
					}
				} catch (IOException | NullPointerException e) {
					// closed by the test, or by the client without QUIT
				}
			}
		}
	}

	/**
	 * A fresh folder for each test, removed afterwards, holding the log and the account files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The same instance in every test, so the log path set in setUp is undone in tearDown.
	 */
	private final MailReader reader = MailReader.getInstance();
	private Pop3 pop3;
	private File log;

	@Before
	public void setUp() throws IOException {
		pop3 = new Pop3();
		log = new File(tmp.getRoot(), "mail.log");
		// Every step of MailReader is appended to this file, which the tests read back.
		reader.setLogPath(log.getPath());
	}

	@After
	public void tearDown() throws IOException {
		// Unset so later use of the shared instance does not write into the deleted temporary
		// folder.
		reader.setLogPath(null);
		pop3.server.close();
	}

	/** Saves an account for user joe, password secret, at 127.0.0.1:port. */
	private String account(int port) {
		Account a = new Account();
		a.setHost("127.0.0.1");
		a.setPort(port);
		a.setUser("joe");
		a.setPassword("secret");
		// The file is named after the port, so a test that saves accounts for two ports gets two
		// separate files.
		String file = new File(tmp.getRoot(), "account" + port).getPath();
		reader.setAccount(a, file);
		return file;
	}

	private void assertCommands(String... expected) throws InterruptedException {
		// Each expected command is waited for up to 5 seconds; a command that never comes polls as
		// null and fails the comparison instead of hanging.
		for (String command : expected)
			assertEquals(command, pop3.commands.poll(5, TimeUnit.SECONDS));
	}

	private static List<String> fields(Mail m) {
		return Arrays.asList(m.getFrom(), m.getTo(), m.getSubject(), m.getDate(), m.getBody());
	}

	@Test
	public void accountFileRoundTripAndForeignFiles() throws IOException {
		Account a = new Account();
		a.setHost("pop.example.org");
		a.setPort(995);
		a.setSsl(true);
		a.setUser("captain");
		// A non-ASCII letter in the password checks that the file keeps characters beyond ASCII.
		a.setPassword("S\u00f6nar-7");
		String file = new File(tmp.getRoot(), "account").getPath();
		reader.setAccount(a, file);
		IAccount b = reader.getAccount(file);
		assertEquals(Arrays.asList("pop.example.org", 995, true, "captain", "S\u00f6nar-7"),
				Arrays.asList(b.getHost(), b.getPort(), b.isSsl(), b.getUser(), b.getPassword()));

		// A missing file and a file of other content are both expected to read as null.
		assertNull(reader.getAccount(new File(tmp.getRoot(), "missing").getPath()));
		File foreign = tmp.newFile("foreign");
		Files.write(foreign.toPath(), "not an account file".getBytes());
		assertNull(reader.getAccount(foreign.getPath()));
	}

	@Test
	public void getInboxLogsInAndRetrievesEachMail() throws Exception {
		pop3.mails.add("From: Alice <alice@example.org>\nTo: bob@example.org\nSubject: Depth charges\nDate: Mon, 1 Jul 2024 07:05:30 +0200\n\nTwo contacts at 300 m.\n\nOver.");
		// Header names in other cases, an unknown header, a To folded onto a tab-indented line,
		// and a body holding a Date line and a line with two leading dots.
		pop3.mails.add("SUBJECT: Ping\nfrom: carol@example.org\nX-Mailer: sonar\nTo: aronnax@museum.example,\n\tned.land@museum.example\n\nDate: tomorrow\n..harpoon ready");
		Vector<Mail> mails = new Vector<Mail>();
		assertTrue(reader.getInbox(mails, account(pop3.server.getLocalPort())));
		// Login, STAT for the count, one RETR per mail in order, then QUIT.
		assertCommands("USER joe", "PASS secret", "STAT", "RETR 1", "RETR 2", "QUIT");
		assertEquals(2, mails.size());
		assertEquals(Arrays.asList("Alice <alice@example.org>", "bob@example.org", "Depth charges", "Mon, 1 Jul 2024 07:05:30 +0200", "Two contacts at 300 m.\n\nOver."),
				fields(mails.get(0)));
		// a folded header is unfolded, a dot-stuffed line loses its first dot
		assertEquals(Arrays.asList("carol@example.org", "aronnax@museum.example,\tned.land@museum.example", "Ping", null, "Date: tomorrow\n.harpoon ready"),
				fields(mails.get(1)));
	}

	@Test
	public void getInboxFailuresReturnFalseAndLogTheError() throws IOException {
		Vector<Mail> mails = new Vector<Mail>();
		// The account still sends secret, so the login is refused.
		pop3.password = "other";
		assertFalse(reader.getInbox(mails, account(pop3.server.getLocalPort())));
		int closed;
		// Binds a free port and closes it at once, so a connection to it is refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		assertFalse(reader.getInbox(mails, account(closed)));
		assertFalse(reader.getInbox(mails, new File(tmp.getRoot(), "missing").getPath()));
		// None of the three failures adds anything to the vector.
		assertTrue(mails.isEmpty());
		List<String> errors = new Vector<String>();
		// Only ERROR lines are compared, in the order of the three calls.
		for (String line : Files.readAllLines(log.toPath()))
			if (line.startsWith("ERROR")) errors.add(line);
		assertEquals(Arrays.asList("ERROR: Wrong user and/or password.", "ERROR: Unreachable destination \"127.0.0.1:" + closed + "\"",
				"ERROR: Mail account not setup."), errors);
	}

	@Test
	public void deleteReturnsTheAcceptedNumbersUpToTheFirstRefusal() throws Exception {
		String file = account(pop3.server.getLocalPort());
		assertEquals(Arrays.asList(2), reader.deleteMail(2, file));
		pop3.refusedDele = 3;
		// With DELE 3 refused, of 1, 3 and 4 only 1 is returned, and DELE 4 is never sent.
		assertEquals(Arrays.asList(1), reader.deleteMails(new Vector<Integer>(Arrays.asList(1, 3, 4)), file));
		// Two sessions, each with its own login and QUIT.
		assertCommands("USER joe", "PASS secret", "DELE 2", "QUIT", "USER joe", "PASS secret", "DELE 1", "DELE 3", "QUIT");
	}

	@Test
	public void logPathLogsEachStepUntilUnset() throws IOException {
		String file = account(pop3.server.getLocalPort());
		reader.deleteMail(1, file);
		List<String> lines = Files.readAllLines(log.toPath());
		// The start line ends with today's date as dd.MM.yyyy and a time; only the time's shape is
		// checked because it moves.
		String started = "--- Mail Reader started on " + new SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date()) + " at ";
		assertTrue(lines.get(0), lines.get(0).startsWith(started) && lines.get(0).substring(started.length()).matches("\\d\\d:\\d\\d:\\d\\d"));
		// The greeting, the replies to USER and PASS, the logged DELETE MAIL 1 and the reply to
		// DELE, in that order.
		assertEquals(Arrays.asList("--- Deleting Mail ---", "Connection Type : Plain", "Proxy -> NONE.", "+OK POP3 ready", "+OK", "+OK", "DELETE MAIL 1", "+OK",
				"Deleted Mail #1", "--- Mail Reader Stopped ---"), lines.subList(1, lines.size()));

		reader.setLogPath(null);
		reader.deleteMail(1, file);
		// With the path unset, a second deletion leaves the file as it was.
		assertEquals(lines, Files.readAllLines(log.toPath()));
	}

}
