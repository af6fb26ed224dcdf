package com.selrator.appex.logging

/**
 * Every call defaults onError to a no-op, so failures are dropped unless a handler is passed. The
 * default timestamp is read when each call is made, not when the interface loads.
 */
interface ArityLogging {
    /**
     *	Logs a custom event for debugging purposes.
     *	@param tag The name of the event to log.
     *	@param message The message for the event.
     *	@param timestamp The time when this event occurred on the client, in epoch milliseconds.
     *	@param params Any additional parameters to send with the event.
     *	@param onError Receives an error raised while logging.
     */
    fun logEvent(
        tag: String,
        message: String,
        timestamp: Long = System.currentTimeMillis(),
        params: Map<String, String> = mutableMapOf(),
        onError: (ArityLoggingException?) -> Unit = {},
    )

    /**
     *	Logs an exception to aid in debugging.
     *	@param tag The tag to log along with the exception.
     *	@param exception The exception to log.
     *	@param params Any additional parameters to send with the exception.
     *	@param onError Receives an error raised while logging.
     */
    fun logException(
        tag: String,
        exception: Exception,
        params: Map<String, String> = mutableMapOf(),
        onError: (ArityLoggingException?) -> Unit = {},
    )

    /**
     * Forces a synchronization.
     */
    fun forceSync(tag: String? = null, onError: (ArityLoggingException?) -> Unit = {})

    /**
     * Starts a synchronization.
     */
    fun sync(onError: (ArityLoggingException?) -> Unit = {})

    /**
     * The default cause is a fresh Throwable, so its stack trace points at where this exception
     * was built.
     */
    class ArityLoggingException(
        message: String,
        stack: Throwable = Throwable(),
    ) : Exception(
        message,
        stack,
    )
}
