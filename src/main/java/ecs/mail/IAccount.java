package ecs.mail;

/**
 * Read-only view of a POP3 mail account, as MailReader loads it from its account file.
 */
public interface IAccount {

	/**
	 * this method returns the mail server's host name
	 * @return String
	 */
	public String getHost();

	/**
	 * this method returns the mail server's port
	 * @return int
	 */
	public int getPort();

	/**
	 * this method returns true if the connection uses SSL
	 * @return boolean
	 */
	public boolean isSsl();

	/**
	 * this method returns the user name
	 * @return String
	 */
	public String getUser();

	/**
	 * this method returns the password
	 * @return String
	 */
	public String getPassword();
}
