/*
 * Checked exception holding a message, also declared by each v3 query's performQuery.
 */
package gbis.gbandroid.exceptions;

public class RequestParsingWSException extends Exception {

	private static final long serialVersionUID = -5047404030858364931L;

	public RequestParsingWSException(String message) {
		super(message);
	}

}
