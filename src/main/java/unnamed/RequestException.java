package unnamed;

/** An old query's request could not be built or sent (written from the old query base and its callers). */
public class RequestException extends Exception {
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
