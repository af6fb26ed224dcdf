/*
 * A Throwable that carries only the message it is given.
 */
package app.errors3

public class StorageException(s: String): Throwable((s))
