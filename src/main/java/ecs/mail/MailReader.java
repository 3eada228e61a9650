/*
 * Reads and deletes POP3 mail for an account stored in an encoded local file, and reports progress
 * through an optional log file and optional on-screen alerts. Each public mail operation runs the
 * same sequence: it loads the account from the given file, opens a plain or SSL connection
 * (directly or through a proxy), logs in, does its POP3 work, and always calls disconnect. The
 * single shared instance keeps the loaded account, the sockets and the reader/writer in fields, so
 * these private steps depend on that order. The account file is written by saveAccount and read
 * back by loadAccount in the same field order.
 */
package ecs.mail;

import android.widget.Toast;

import ecs.exceptions.MailException;
import ecs.helper.AlertHelper;
import ecs.helper.IOHelper;
import ecs.util.Date;
import ecs.util.Logger;
import ecs.util.Time;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class MailReader {

	/**
	 * Only one of socket and sslSocket is assigned per connection, depending on the account's SSL
	 * flag; disconnect closes whichever is non-null.
	 */
	private Socket				socket					= null;
	private SSLSocket			sslSocket				= null;

	/**
	 * input and output wrap whichever socket connect opened; every POP3 step sends one line
	 * through output and reads the reply line from input.
	 */
	private BufferedReader		input					= null;
	private PrintStream			output					= null;

	/**
	 * Lazily created shared instance, so account, proxy, log path and alert settings persist
	 * across calls that use it.
	 */
	private static MailReader	instance				= null;

	/**
	 * Set by loadAccount to the decoded account, or to null when the file is missing, empty, has a
	 * wrong header or cannot be read; callers test this null to decide whether to connect.
	 */
	private Account				account					= null;
	private String				logFile					= null;
	private AlertHelper			ah						= null;

	/**
	 * When true, log also shows lines that start with "WARNING:" or "ERROR:" through ah, either as
	 * a toast or as an alert depending on toast.
	 */
	private boolean				alertsEnabled			= false;
	private boolean				toast					= false;

	private Proxy				proxy					= null;

	// ///////////////////////////////////////////////////////////////////////////////////
	// "Private" Methods
	// ///////////////////////////////////////////////////////////////////////////////////

	private MailReader() {}

	public static MailReader getInstance() {
		if (instance == null) instance = new MailReader();
		return instance;
	}

	/**
	 * Retreives the Inbox from the remote server.
	 * 
	 * 
	 * @param mails The resulting vector
	 * @param mailAccountFile The file holding the account to be used
	 * @return boolean true if successfully, false otherwise.
	 */
	public boolean getInbox(Vector<Mail> mails, String mailAccountFile) {
		// Returns true only if connect, login and the whole download finish without a
		// MailException or IOException; failures are logged and disconnect still runs.
		boolean retVal = false;
		log("--- Mail Reader started on " + new Date().toString() + " at " + new Time().toString());
		log("--- Getting Inbox ---");
		// Cleared first so a failed load cannot leave the account from an earlier call in place.
		account = null;
		loadAccount(mailAccountFile);
		if (account != null) {
			try {
				connect();
				logIn();
				getInbox(mails);
				retVal = true;
			} catch (MailException e) {
				log("ERROR: " + e.getMessage());
			} catch (IOException e) {
				log("ERROR: " + e.getMessage());
			} finally {
				disconnect();
			}
		} else
			log("ERROR: Mail account not setup.");
		log("--- Mail Reader Stopped ---");
		return retVal;
	}

	/**
	 * Deletes "a" mail from the remote server.
	 * 
	 * @param mailNr The Mail number to be deleted
	 * @param mailAccountFile The file holding the account to be used
	 * @return Vector<Integer> A vector with the successfully deleted mail number. (if any)
	 */
	public Vector<Integer> deleteMail(int mailNr, String mailAccountFile) {
		// Wraps the single number in a vector so deletion follows the same connect, login, delete
		// and disconnect path as deleteMails.
		Vector<Integer> mailNrs = new Vector<Integer>();
		mailNrs.add(mailNr);
		return deleteMails(mailNrs, mailAccountFile);
	}

	/**
	 * Deletes "<b>more</b>" mail from the remote server. (at once)
	 * 
	 * @param mailNrs The mails number to be deleted
	 * @param mailAccountFile The file holding the account to be used
	 * @return Vector<Integer> A vector with the successfully deleted mail numbers. (if any)
	 */
	public Vector<Integer> deleteMails(Vector<Integer> mailNrs, String mailAccountFile) {
		// Stays empty if the account cannot be loaded or connect or login fails; otherwise it
		// holds only the numbers the server accepted.
		Vector<Integer> retVal = new Vector<Integer>();
		log("--- Mail Reader started on " + new Date().toString() + " at " + new Time().toString());
		log("--- Deleting Mail ---");
		account = null;
		loadAccount(mailAccountFile);
		if (account != null) {
			try {
				connect();
				logIn();
				retVal = deleteMails(mailNrs);
			} catch (MailException e) {
				log("ERROR: " + e.getMessage());
			} catch (IOException e) {
				log("ERROR: " + e.getMessage());
			} finally {
				disconnect();
			}
		} else
			log("ERROR: Mail account not setup.");
		log("--- Mail Reader Stopped ---");
		return retVal;
	}

	public void setAccount(Account acc, String mailAccountFile) {
		saveAccount(acc, mailAccountFile);
	}

	/**
	 * Reloads from the file on each call, so the result is null whenever loadAccount rejects the
	 * file.
	 */
	public IAccount getAccount(String mailAccountFile) {
		loadAccount(mailAccountFile);
		return account;
	}

	public void setLogPath(String path) {
		logFile = path;
	}

	/**
	 * Enables the Warnings and Errors alerts. (deactived by default)
	 * 
	 * @param alertHelper
	 * @param isToast true if the alerts will be shown as toast (auto dismiss - Toast.LENGTH_LONG).
	 *        false otherwise (Alert)
	 */
	public void enableWarningsAndErrors(AlertHelper alertHelper, boolean isToast) {
		// The helper must be non-null once this is called, because log uses it for every WARNING
		// or ERROR line.
		alertsEnabled = true;
		ah = alertHelper;
		toast = isToast;
	}

	/**
	 * Proxy used to connect to the server.
	 * 
	 * @param proxy
	 */
	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	// ################################################
	// POP3
	// ################################################

	private void connect() throws MailException {
		try {
			if (proxy != null) {
				if (account.isSsl()) {
					// Through a proxy, a plain socket is first connected to the mail host via the
					// proxy and then wrapped by the default SSL factory.
					SSLSocketFactory sf = (SSLSocketFactory) SSLSocketFactory.getDefault();
					Socket socket = new Socket(proxy);
					socket.connect(new InetSocketAddress(account.getHost(), account.getPort()));
					sslSocket = (SSLSocket) sf.createSocket(socket, ((InetSocketAddress) proxy.address()).getHostName(), ((InetSocketAddress) proxy.address()).getPort(),
							true);
					output = new PrintStream(sslSocket.getOutputStream());
					input = new BufferedReader(new InputStreamReader(sslSocket.getInputStream()));
					log("Connection Type : SSL");
				} else {
					socket = new Socket(proxy);
					socket.connect(new InetSocketAddress(account.getHost(), account.getPort()));
					output = new PrintStream(socket.getOutputStream());
					input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					log("Connection Type : Plain");
				}
			} else {
				if (account.isSsl()) {
					SSLSocketFactory sf = (SSLSocketFactory) SSLSocketFactory.getDefault();
					// Without a proxy, the default SSL factory connects straight to the account's
					// host and port.
					sslSocket = (SSLSocket) sf.createSocket(account.getHost(), account.getPort());
					// The server's certificate must name the account's host.
					SSLParameters sslParameters = sslSocket.getSSLParameters();
					sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
					sslSocket.setSSLParameters(sslParameters);
					output = new PrintStream(sslSocket.getOutputStream());
					input = new BufferedReader(new InputStreamReader(sslSocket.getInputStream()));
					log("Connection Type : SSL");
				} else {
					socket = new Socket(account.getHost(), account.getPort());
					output = new PrintStream(socket.getOutputStream());
					input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					log("Connection Type : Plain");
				}
			}

			// Runs only after a connection was opened, so the log records the proxy setting that
			// was used.
			logProxyUsage();

		} catch (UnknownHostException e) {
			// Both failures become a MailException, so the public methods handle connection errors
			// the same way as protocol errors.
			throw new MailException("Unknown server \"" + account.getHost() + "\"");
		} catch (IOException e) {
			throw new MailException("Unreachable destination \"" + account.getHost() + ":" + account.getPort() + "\"");
		}
	}

	private void getInbox(Vector<Mail> mails) throws MailException {
		try {
			// STAT answers with the message count and total size, for example "+OK 2 320".
			output.println("STAT");
			String response = input.readLine();
			log("STAT");
			log(response);
			if (response(response)) {
				int nrMails = getNrMessages(response); // Number of Messages, we parse the STAT
				// response
				log("Inbox contains " + nrMails + " mails.");
				if (nrMails > 0) {
					// POP3 numbers messages from 1, so RETR is sent for 1 through nrMails.
					for (int i = 1; i <= nrMails; i++) {
						String str = "";
						StringBuffer sb = new StringBuffer();
						output.println("RETR " + i);
						// A multi-line RETR reply ends with a line holding only "."; the status
						// line and that terminating dot are both kept in the buffer passed to
						// MailBean.
						while (!str.equals(".")) {
							str = input.readLine(); // Read mail
							// A null line means the stream closed before the terminating dot
							// arrived.
							if (str == null) throw new MailException("Connection lost!");
							sb.append(str + "\n");
						}
						MailBean mail = new MailBean();
						mail.setContent(sb.toString());
						mail.formatMail();
						mails.add(mail);
						log("Downloaded Mail #" + i);
					}
				}
			} else
				throw new MailException("STAT ERROR: " + response);
		} catch (IOException ex) {
			throw new MailException(ex.getMessage());
		}
	}

	private Vector<Integer> deleteMails(Vector<Integer> mailNrs) {
		Vector<Integer> deleted = new Vector<Integer>();

		try {
			// Each DELE is sent and answered in order; the first reply that is not "+OK" stops the
			// loop, so numbers after it are neither tried nor returned.
			for (Integer mailNr : mailNrs) {
				output.println("DELE " + mailNr); // Delete
				String response = input.readLine();
				log("DELETE MAIL " + mailNr);
				log(response);
				if (response(response)) {
					deleted.add(mailNr);
					log("Deleted Mail #" + mailNr);
				} else {
					log("ERROR: DELE ERROR: " + response);
					break;
				}
			}
		} catch (IOException e) {
			// An IOException ends the loop but still returns the numbers deleted before it.
			log("ERROR: " + e.getMessage());
		}

		return deleted;
	}

	private void logIn() throws IOException, MailException { // Log in to the mail account
		// The server's greeting must start with "+OK" before USER is sent.
		String str = input.readLine();
		log(str);
		if (response(str)) {
			output.println("USER " + account.getUser()); // Send user
			String response = input.readLine();
			log(response);
			if (response(response)) {
				// PASS is sent only after USER was accepted; a rejection at either step raises the
				// same login error.
				output.println("PASS " + account.getPassword()); // Send password
				response = input.readLine();
				log(response);
				if (!response(response)) { throw new MailException("Wrong user and/or password."); }
			} else
				throw new MailException("Wrong user and/or password.");
		} else
			throw new MailException("Mail server not ready.");
	}

	private void disconnect() {
		if (output != null) {
			// Under POP3, deletions marked with DELE are applied only when the session ends with
			// QUIT, so this step is what makes deleteMails take effect.
			output.println("QUIT"); // Exit
			output.flush();
			output.close();
		}
		if (input != null) try {
			input.close();
		} catch (IOException e) {
			log("WARNING:" + e.getMessage());
		}
		if (socket != null) try {
			socket.close();
		} catch (IOException e) {
			log("WARNING:" + e.getMessage());
		}
		if (sslSocket != null) try {
			sslSocket.close();
		} catch (IOException e) {
			log("WARNING:" + e.getMessage());
		}
	}

	private void saveAccount(Account account, String mailAccountFile) {
		// When saved to file, the account fields are interleaved with a randomly generated key.
		int key = getKey();
		DataOutputStream output = null;

		try {

			output = IOHelper.getInstance().getOutputStream(mailAccountFile);

			// Start writing down...
			output.writeBytes("MRAC"); // MRAC - header
			output.writeInt(key);
			// The port and the SSL flag are stored as text ("true" or "false") and encoded just
			// like the string fields.
			int[] host = accountStringToBytes(key, account.getHost());
			output.writeInt(host.length);
			for (int i : host)
				output.writeInt(i);
			int[] port = accountStringToBytes(key, account.getPort() + "");
			output.writeInt(port.length);
			for (int i : port)
				output.writeInt(i);
			int[] ssl = accountStringToBytes(key, String.valueOf(account.isSsl()));
			output.writeInt(ssl.length);
			for (int i : ssl)
				output.writeInt(i);
			int[] user = accountStringToBytes(key, account.getUser());
			output.writeInt(user.length);
			for (int i : user)
				output.writeInt(i);
			int[] pass = accountStringToBytes(key, account.getPassword());
			output.writeInt(pass.length);
			for (int i : pass)
				output.writeInt(i);

		} catch (FileNotFoundException e) {
			log("ERROR:" + e.getMessage());
		} catch (IOException e) {
			log("ERROR:" + e.getMessage());
		} finally {
			if (output != null) try {
				output.close();
			} catch (IOException e) {
				log("WARNING:" + e.getMessage());
			}
		}

	}

	private void loadAccount(String mailAccountFile) {

		if (accountExists(mailAccountFile)) {

			account = new Account();
			DataInputStream input = null;
			boolean ok = false;

			try {

				input = IOHelper.getInstance().getInputStream(mailAccountFile);

				// An empty file skips parsing, so ok stays false and the account is cleared.
				if (input.available() > 0) { // Is there any data ?

					// A header other than "MRAC" also leaves ok false, so any file not written by
					// saveAccount is rejected.
					String header = IOHelper.getInstance().readString(input, 4);
					if (header.equals("MRAC")) {

						int key = input.readInt();

						int hostLength = input.readInt(); // Host
						int[] host = new int[hostLength];
						for (int i = 0; i < host.length; i++)
							host[i] = input.readInt();
						account.setHost(accountBytesToString(key, host));

						int portLength = input.readInt(); // Port
						int[] port = new int[portLength];
						for (int i = 0; i < port.length; i++)
							port[i] = input.readInt();
						// The decoded port text is parsed back to an int, reversing the string
						// conversion done in saveAccount.
						account.setPort(Integer.parseInt(accountBytesToString(key, port)));

						int sslLength = input.readInt(); // SSL
						int[] ssl = new int[sslLength];
						for (int i = 0; i < ssl.length; i++)
							ssl[i] = input.readInt();
						account.setSsl(Boolean.parseBoolean(accountBytesToString(key, ssl)));

						int userLength = input.readInt(); // User
						int[] user = new int[userLength];
						for (int i = 0; i < user.length; i++)
							user[i] = input.readInt();
						account.setUser(accountBytesToString(key, user));

						int passLength = input.readInt(); // Password
						int[] pass = new int[passLength];
						for (int i = 0; i < pass.length; i++)
							pass[i] = input.readInt();
						account.setPassword(accountBytesToString(key, pass));

						ok = true;

					}

				}

			} catch (FileNotFoundException e) {
				log("ERROR:" + e.getMessage());
			} catch (IOException e) {
				log("ERROR:" + e.getMessage());
			} finally {
				if (input != null) try {
					input.close();
				} catch (IOException e) {
					log("WARNING:" + e.getMessage());
				}
			}

			// Any read error or a missing header leaves ok false, so a partly filled Account is
			// never kept.
			if (!ok) account = null;

		} else
			account = null;
	}

	private boolean accountExists(String mailAccountFile) {
		return (new File(mailAccountFile)).exists();
	}

	// //////////////////////////////////////////////////////
	// Access helpers
	// //////////////////////////////////////////////////////

	private boolean response(String str) { // Verifies if the server's response is '+OK'
		if (str == null) return false;
		// Only replies that begin with "+OK" count as success; "-ERR" and null both count as
		// failure.
		if (str.startsWith("+OK")) return true;
		return false;
	}

	private int getNrMessages(String response) {
		int n = 0;
		try {
			// Takes the text between the first and the last space; for "+OK 2 320" that is "2".
			n = Integer.parseInt(response.substring(response.indexOf(" ") + 1, response.lastIndexOf(" ")));
		} catch (NumberFormatException e) {
			log("ERROR: Unable to determin the number of mails in the inbox.");
		}
		return n;
	}

	private void logProxyUsage() {
		if (proxy == null) {
			log("Proxy -> NONE.");
			return;
		}
		// The type checks are independent, so at most one of the three lines is logged for a given
		// proxy.
		if (proxy.type().equals(Proxy.Type.DIRECT)) {
			log("DIRECT Proxy -> " + ((InetSocketAddress) proxy.address()).getHostName() + ":" + ((InetSocketAddress) proxy.address()).getPort());
		}
		if (proxy.type().equals(Proxy.Type.HTTP)) {
			log("HTTP Proxy -> " + ((InetSocketAddress) proxy.address()).getHostName() + ":" + ((InetSocketAddress) proxy.address()).getPort());
		}
		if (proxy.type().equals(Proxy.Type.SOCKS)) {
			log("SOCKS Proxy -> " + ((InetSocketAddress) proxy.address()).getHostName() + ":" + ((InetSocketAddress) proxy.address()).getPort());
		}
	}

	private int[] accountStringToBytes(int key, String in) {
		// Works on the platform default charset bytes, so the count of ints equals the byte count,
		// not the character count.
		int[] out = new int[in.getBytes().length];
		byte[] temp = in.getBytes();

		for (int i = 0; i < out.length; i++)
			out[i] = (int) temp[i];
		for (int i = 0; i < out.length; i++) {
			// Even positions are raised by key and odd positions lowered; with key 20, "ab" (97,
			// 98) becomes 117, 78.
			if (i % 2 == 0) out[i] += key; // Encrypt;
			else
				out[i] -= key;
		}

		return out;
	}

	private String accountBytesToString(int key, int[] in) {
		byte[] out = new byte[in.length];
		for (int i = 0; i < in.length; i++) {
			// Reverses the string encoding on the passed array itself, so that array holds the
			// decoded values afterwards; 117, 78 with key 20 gives back 97, 98.
			if (i % 2 == 0) in[i] -= key; // Decrypt;
			else
				in[i] += key;
		}

		for (int i = 0; i < in.length; i++)
			out[i] = (byte) in[i];
		return new String(out);
	}

	private int getKey() {
		// Math.random() is in [0, 1), so the product is below 243 and the key falls between 14 and
		// 256 inclusive.
		return (int) ((Math.random() * 243) + 14);
	}

	void log(String str) {
		if (logFile != null) Logger.getInstance().log(logFile, str);
		// Every line goes to the log file when a path is set, but only lines prefixed "WARNING:"
		// or "ERROR:" reach the user, with the prefix replaced by a plain heading and the rest
		// trimmed.
		if (alertsEnabled) {
			if (toast) {
				if (str.startsWith("WARNING:")) {
					Toast.makeText(ah.getActivity(), "WARNING\n" + str.substring(str.indexOf(":") + 1).trim(), Toast.LENGTH_LONG).show();
				} else if (str.startsWith("ERROR:")) {
					Toast.makeText(ah.getActivity(), "ERROR\n" + str.substring(str.indexOf(":") + 1).trim(), Toast.LENGTH_LONG).show();
				}
			} else {
				if (str.startsWith("WARNING:")) ah.warning(str.substring(str.indexOf(":") + 1).trim());
				else if (str.startsWith("ERROR:")) ah.error(str.substring(str.indexOf(":") + 1).trim());
			}
		}
	}

}
