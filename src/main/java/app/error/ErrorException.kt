/*
 * An Exception subclass that takes just a message string and no cause.
 */
package app.error

class ErrorException(s: String) : Exception(s)
