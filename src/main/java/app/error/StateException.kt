/*
 * An Exception subclass holding only a message, named for state errors.
 */
package app.error

class StateException(msg: String) : Exception(msg)
