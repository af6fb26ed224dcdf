/*
 * Checked exception that carries only the message string passed to its constructor.
 */
package com.solbetor.mobile.common.exception;

public class RequestParsingWSException extends Exception {
	private static final long serialVersionUID = -5047404030858364931L;
	
	public RequestParsingWSException(String string) {
		super(string);
	}

}
