/*
 * Checked exception for hashing errors, derived from the ECSException base.
 */
package ecs.exceptions;

public class SHA2Exception extends ECSException {

	//
	// Constructor
	//

	public SHA2Exception(String msg) {
		super(msg);
	}
	
	/**
	 * Keeps the underlying error as the cause.
	 */
	public SHA2Exception(String msg, Throwable cause) {
    super(msg, cause);
  }

}
