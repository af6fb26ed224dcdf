package app.error

/**
 * Wrapper for exceptions.
 */
class WrappedException(msg: String, parent: Exception) : Exception(msg, parent)
