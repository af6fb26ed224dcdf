/*
 * Every overload ends in one of four device-log calls under one tag: the three- and four-argument
 * log and debug forms at debug level, the info family at info, warn at warn and the error family
 * at error. No overload reads the isNetworkLog flag, so flagged and unflagged calls log alike.
 * Only infoToFile writes anywhere besides the device log.
 */
package com.selrator.coreengine.obfuscated

import android.util.Log

/**
 * The engine's log: each line names the class tag and the method it comes from. A leading flag
 * (isNetworkLog) marks lines the engine also keeps for its uploaded log; here every line goes to
 * the device log.
 */
object Logger {
    /**
     * The caller's tag goes inside the message text, so every engine line shares this one
     * device-log tag.
     */
    private const val LOG_TAG = "CoreEngine"

    @JvmStatic
    fun log(tag: String, method: String, message: String) {
        Log.d(LOG_TAG, "$tag: $method: $message")
    }

    @JvmStatic
    fun log(isNetworkLog: Boolean, tag: String, method: String, message: String) = log(tag, method, message)

    /**
     * This resolves to info(tag, method), so the message fills the method slot: log("NW", "start")
     * prints "NW: start: " at info level, not debug.
     */
    @JvmStatic
    fun log(tag: String, message: String) = info(tag, message)

    @JvmStatic
    fun debug(tag: String, method: String, message: String) = log(tag, method, message)

    @JvmStatic
    fun debug(isNetworkLog: Boolean, tag: String, method: String, message: String) = log(tag, method, message)

    @JvmStatic
    fun info(tag: String, method: String) = info(tag, method, "")

    @JvmStatic
    fun info(tag: String, method: String, message: String) {
        Log.i(LOG_TAG, "$tag: $method: $message")
    }

    @JvmStatic
    fun info(isNetworkLog: Boolean, tag: String, method: String, message: String) = info(tag, method, message)

    @JvmStatic
    fun logInfo(tag: String, method: String, message: String) = info(tag, method, message)

    @JvmStatic
    fun logInfo(isNetworkLog: Boolean, tag: String, method: String, message: String) = info(tag, method, message)

    /**
     * The line goes to the device log first, then the same text plus a newline is appended to the
     * file, whatever the flag says.
     */
    @JvmStatic
    fun infoToFile(isNetworkLog: Boolean, tag: String, method: String, message: String) {
        info(tag, method, message)
        AppFileUtils.writeToFile("$tag: $method: $message\n", null)
    }

    @JvmStatic
    fun warn(tag: String, method: String, message: String) {
        Log.w(LOG_TAG, "$tag: $method: $message")
    }

    @JvmStatic
    fun logFlaggedInfo(isNetworkLog: Boolean, tag: String, method: String, message: String) = info(tag, method, message)

    /**
     * Like log(tag, message), this prints the message in the method slot with a trailing ": ".
     */
    @JvmStatic
    fun logInfoMessage(tag: String, message: String) = info(tag, message)

    /**
     * This is the only formatter without a method part. The error overloads that take a method put
     * it in front of the message, giving the same "tag: method: message" text as the other levels.
     */
    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(LOG_TAG, "$tag: $message")
    }

    @JvmStatic
    fun error(isNetworkLog: Boolean, tag: String, method: String, message: String) = error(tag, "$method: $message")

    @JvmStatic
    fun error(tag: String, method: String, message: String) = error(tag, "$method: $message")

    @JvmStatic
    fun logError(tag: String, method: String, message: String) = error(tag, "$method: $message")

    @JvmStatic
    fun logError(isNetworkLog: Boolean, tag: String, method: String, message: String) = error(tag, "$method: $message")

    @JvmStatic
    fun logErrorMessage(tag: String, message: String) = error(tag, message)
}
