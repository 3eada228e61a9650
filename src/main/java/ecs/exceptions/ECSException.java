/*
 * Base checked exception for the ecs packages, carrying a message and optionally a cause.
 */
package ecs.exceptions;

/**
 * Basisklasse für Exceptions
 */
public class ECSException extends Exception {
	
	//
	// Constructor
	//
	
	public ECSException(String msg) {
		// Passes the message up unchanged.
		super(msg);
	}
	
	/**
	 * Keeps the underlying cause so it stays in the stack trace.
	 */
	public ECSException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
}
