/*
 * Checked exception for invalid dates, derived from the ECSException base.
 */
package ecs.exceptions;

public class IllegalDateException extends ECSException {
	
	//
	// Constructor
	//
	
	public IllegalDateException(String msg) {
		super(msg);
	}
	
	/**
	 * Wraps a lower-level error, such as a parse failure, as its cause.
	 */
	public IllegalDateException(String msg, Throwable cause) {
    super(msg, cause);
  }
	
}
