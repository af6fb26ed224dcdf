/*
 * Checked exception holding a message; each v3 query's performQuery declares it.
 */
package gbis.gbandroid.exceptions;

public class CustomConnectionException extends Exception {
	
	private static final long serialVersionUID = -2501536688710781207L;

	public CustomConnectionException (String message) {
		super(message);
	}

}
