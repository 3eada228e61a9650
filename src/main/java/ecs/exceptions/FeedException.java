/*
 * Checked exception for feed errors, built on the shared ECSException base.
 */
package ecs.exceptions;

/**
 * Catching ECSException also catches this type.
 */
public class FeedException extends ECSException {
	
	//
	// Constructor
	//
	
	public FeedException(String msg) {
		super(msg);
	}
	
	public FeedException(String msg, Throwable cause) {
    super(msg, cause);
  }
	
}
