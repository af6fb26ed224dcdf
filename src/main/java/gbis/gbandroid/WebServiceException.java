/*
 * Checked exception for web service failures, built empty, from a message or from a response
 * message.
 */
package gbis.gbandroid;

import gbis.gbandroid.entities.ResponseMessage;

public class WebServiceException extends Exception {

	public WebServiceException() {

	}

	public WebServiceException(String message) {
		super(message);
	}

	public WebServiceException(ResponseMessage<?> gbResponse) {

		// A null response gives the message "Null response" instead of failing on the null.
		this(gbResponse == null ? "Null response" : gbResponse.getResponseMessage());
	}

}
