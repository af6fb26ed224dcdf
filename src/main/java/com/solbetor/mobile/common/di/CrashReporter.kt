/*
 * Implementers supply only logException and log(message); every other method forwards to one of
 * the two.
 */
package com.solbetor.mobile.common.di

/** Records errors worth reporting; the other names are the forms callers use. */
interface CrashReporter {
    fun logException(throwable: Throwable?)

    fun logError(throwable: Throwable?) = logException(throwable)

    fun report(throwable: Throwable?) = logException(throwable)

    fun reportException(throwable: Throwable?) = logException(throwable)

    fun recordException(throwable: Throwable?) = logException(throwable)

    fun record(throwable: Throwable?) = logException(throwable)

    fun log(message: String?)

    fun log(throwable: Throwable) = logException(throwable)
    /**
     * A String goes to log, not to logException as logError(Throwable) does.
     */
    fun logError(message: String?) = log(message)
}
