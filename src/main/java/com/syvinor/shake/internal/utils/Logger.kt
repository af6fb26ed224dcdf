/*
 * Routes messages to two sinks: the requests provider from ServiceLocator, when one is available,
 * and logcat under the Shake class's simple name as tag. Debug messages reach logcat only when
 * isDebugLoggingEnabled returns true, and reportError writes to the provider alone. The Throwable
 * variants send the message and its stack trace as two lines.
 */
package com.syvinor.shake.internal.utils

import android.util.Log
import com.syvinor.shake.LogLevel
import com.syvinor.shake.Shake
import com.syvinor.shake.internal.ServiceLocator

internal object Logger {

    @JvmStatic
    fun log(msg: String) = logDebug(msg)

    @JvmStatic
    fun logDebug(msg: String) {
        val requestsProvider = ServiceLocator.getRequestsProvider()
        requestsProvider?.log(LogLevel.DEBUG, msg)

        if (isDebugLoggingEnabled()) {
            Log.d(Shake::class.java.simpleName, msg)
        }
    }

    @JvmStatic
    fun logError(msg: String) {
        // With no provider registered the message still goes to logcat.
        val requestsProvider = ServiceLocator.getRequestsProvider()
        requestsProvider?.log(LogLevel.ERROR, msg)

        Log.e(Shake::class.java.simpleName, msg)
    }

    @JvmStatic
    fun logInfo(msg: String) {
        val requestsProvider = ServiceLocator.getRequestsProvider()
        requestsProvider?.log(LogLevel.INFO, msg)

        Log.i(Shake::class.java.simpleName, msg)
    }

    @JvmStatic
    fun logError(msg: String, e: Throwable?) {
        val requestsProvider = ServiceLocator.getRequestsProvider()
        // trimIndent strips the shared indent and the blank first and last lines, leaving the
        // message, a line break, then the stack trace, which is empty for a null throwable.
        requestsProvider?.log(
            LogLevel.ERROR, """
     $msg
     ${Log.getStackTraceString(e)}
     """.trimIndent()
        )
        Log.e(Shake::class.java.simpleName, msg, e)
    }

    /**
     * Unlike logError, writes nothing to logcat.
     */
    @JvmStatic
    fun reportError(msg: String, exception: Throwable?) {
        val requestsProvider = ServiceLocator.getRequestsProvider()
        requestsProvider?.log(
            LogLevel.ERROR, """
     $msg
     ${Log.getStackTraceString(exception)}
     """.trimIndent()
        )
    }

    @JvmStatic
    fun logDebug(msg: String, e: Throwable?) {
        val requestsProvider = ServiceLocator.getRequestsProvider()
        requestsProvider?.log(
            LogLevel.DEBUG, """
     $msg
     ${Log.getStackTraceString(e)}
     """.trimIndent()
        )

        if (isDebugLoggingEnabled()) {
            Log.d(Shake::class.java.simpleName, msg, e)
        }
    }

    // Debug output to logcat is switched off
    @JvmStatic
    fun isDebugLoggingEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun logWarning(msg: String) {
        val requestsProvider = ServiceLocator.getRequestsProvider()
        requestsProvider?.log(LogLevel.WARN, msg)

        Log.w(Shake::class.java.simpleName, msg);
    }

}
