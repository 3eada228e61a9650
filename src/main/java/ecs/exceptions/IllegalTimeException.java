/*
 * Checked exception for invalid times, derived from the ECSException base.
 */
package ecs.exceptions;

public class IllegalTimeException extends ECSException {
	
	//
	// Constructor
	//
	
	public IllegalTimeException(String msg) {
		super(msg);
	}
	
	/**
	 * Keeps the original error as the cause.
	 */
	public IllegalTimeException(String msg, Throwable cause) {
    super(msg, cause);
  }
	
}
