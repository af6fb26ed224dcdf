/*
 * Defines an exception that carries only the message passed in.
 */
package app.errors2

class AppException(s: String) : Exception(s)
