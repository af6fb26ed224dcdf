/*
 * Checked exception that carries only a caller-supplied message, with no wrapped cause.
 */
package gbis.gbandroid.exception;

public class RequestParsingWSException extends Exception {

    private static final long serialVersionUID = -5047404030858364931L;

    public RequestParsingWSException(String message) {
        super(message);
    }

}
