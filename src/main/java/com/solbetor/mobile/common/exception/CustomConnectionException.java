/*
 * Checked exception that carries only the message string passed to its constructor.
 */
package com.solbetor.mobile.common.exception;

public class CustomConnectionException extends Exception {
	private static final long serialVersionUID = -2501536688710781207L;

	public CustomConnectionException(String string) {
		super(string);
	}

}
