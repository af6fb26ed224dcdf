/*
 * Abstract type with a private constructor, so only code inside its own body can extend it.
 */
package transport;

public abstract class TransportUtils {

    private TransportUtils() {
    }

}
