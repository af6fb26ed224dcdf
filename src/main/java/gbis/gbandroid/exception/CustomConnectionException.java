/*
 * Checked exception that carries only a caller-supplied message and no cause.
 */
package gbis.gbandroid.exception;

public class CustomConnectionException extends Exception {

    private static final long serialVersionUID = -2501536688710781207L;

    public CustomConnectionException(String message) {
        super(message);
    }

}
