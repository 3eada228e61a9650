/*
 * Checked exception thrown by the XML parsing code, such as LocationHelper's parse call.
 */
package ecs.exceptions;

public class XMLParserException extends ECSException {

	//
	// Constructor
	//

	public XMLParserException(String msg) {
		super(msg);
	}
	
	/**
	 * Keeps the underlying parser error as the cause.
	 */
	public XMLParserException(String msg, Throwable cause) {
    super(msg, cause);
  }

}
