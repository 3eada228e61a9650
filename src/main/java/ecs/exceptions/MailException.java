/*
 * Checked exception for mail errors, built on the shared ECSException base.
 */
package ecs.exceptions;

public class MailException extends ECSException {
	
	//
	// Constructor
	//
	
	public MailException(String msg) {
		super(msg);
	}
	
	/**
	 * Keeps the underlying failure as the cause.
	 */
	public MailException(String msg, Throwable cause) {
    super(msg, cause);
  }
	
}
