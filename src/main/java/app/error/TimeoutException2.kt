/*
 * An Exception subclass with a message only, distinct from the standard TimeoutException.
 */
package app.error

class TimeoutException2(msg: String) : Exception(msg)
