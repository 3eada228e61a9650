package ecs.mail;

import java.io.Serializable;

/**
 * Read-only view of a downloaded mail, filled by MailReader through MailBean. Headers the mail
 * does not have stay null.
 */
public interface Mail extends Serializable {

	/**
	 * this method returns the sender (the "From:" header)
	 * @return String
	 */
	public String getFrom();

	/**
	 * this method returns the recipients (the "To:" header)
	 * @return String
	 */
	public String getTo();

	/**
	 * this method returns the subject
	 * @return String
	 */
	public String getSubject();

	/**
	 * this method returns the date as the "Date:" header gives it
	 * @return String
	 */
	public String getDate();

	/**
	 * this method returns the body, lines joined with "\n"
	 * @return String
	 */
	public String getBody();
}
