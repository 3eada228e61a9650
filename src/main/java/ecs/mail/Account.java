/*
 * Plain mutable holder behind IAccount: each setter stores its value unchanged and without checks,
 * and each getter returns it, so fields start as null, 0 or false.
 */
package ecs.mail;

/**
 * POP3 mail account, filled through its setters and saved or loaded by MailReader.
 */
public class Account implements IAccount {

	private String host;
	/**
	 * Stays 0 until setPort is called, because no default port for plain or SSL connections is
	 * chosen here.
	 */
	private int port;
	private boolean ssl;
	private String user;
	private String password;

	public Account() {}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isSsl() {
		return ssl;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
