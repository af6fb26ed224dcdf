package unnamed;

/** An old query's reply could not be read (written from the old query base and its callers). */
public class ResponseException extends Exception {
    public ResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
