package com.pelvera.internal.utilities;

/**
 * An object could not be turned into JSON, or JSON into an object.
 */
public class SerializationException extends Exception {
    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
