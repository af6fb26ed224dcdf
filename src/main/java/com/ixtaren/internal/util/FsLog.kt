package com.ixtaren.internal.util

import android.util.Log
import androidx.annotation.Keep

/**
 * Lightweight logging utility for Foursquare SDK.
 *
 * Derives the tag from the stack trace when none is given.
 * Controlled globally by the [isDebug] flag.
 */
@Keep
object FsLog {

    /**
     * Master switch; while false, nothing is logged.
     */
    private const val isDebug = false

    //  Verbose
    @JvmStatic
    fun v(TAG: String, message: String) {
        // isDebug is a compile-time false constant, so every method here returns without logging
        // and getTag is never called.
        if (isDebug) Log.v(TAG, message)
    }
    @JvmStatic
    fun v(TAG: String, message: String, t: Throwable?) {
        if (isDebug) Log.v(TAG, message, t)
    }

    // Debug
    @JvmStatic
    fun d(TAG: String, message: String, t: Throwable?) {
        if (isDebug) Log.d(TAG, message, t)
    }
    @JvmStatic
    fun d(TAG: String, message: String) {
        if (isDebug) Log.d(TAG, message)
    }

    // Info
    @JvmStatic
    fun i(TAG: String?, message: String) {
        if (isDebug) Log.i(TAG, message)
    }
    @JvmStatic
    fun i(TAG: String, message: String?, t: Throwable?) {
        // A null message is logged as the text "null".
        if (isDebug) Log.i(TAG, message ?: "null", t)
    }

    // Warn
    @JvmStatic
    fun w(TAG: String, message: String) {
        if (isDebug) Log.w(TAG, message)
    }
    @JvmStatic
    fun w(TAG: String, message: String, t: Throwable?) {
        if (isDebug) Log.w(TAG, message, t)
    }

    //  Error
    @JvmStatic
    fun e(message: String) {
        if (isDebug) Log.e(getTag(), message)
    }

    @JvmStatic
    fun e(message: String?, t: Throwable) {
        if (isDebug) Log.e(getTag(), message ?: "null", t)
    }
    @JvmStatic
    fun e(TAG: String, message: String) {
        if (isDebug) Log.e(TAG, message)
    }
    @JvmStatic
    fun e(TAG: String, message: String?, t: Throwable?) {
        if (isDebug) Log.e(TAG, message ?: "null", t)
    }

    //  Tag Derivation
    private fun getTag(): String {
        // A new Throwable gives the current call chain without throwing anything.
        val caller = Throwable().stackTrace

        // Skip first two elements to find the actual caller
        if (caller.size <= 2) return ""

        // Index 0 is getTag and index 1 is the e overload that called it, so index 2 is the code
        // that logged.
        var className = caller[2].className

        // Handle inner/anonymous classes
        if (className.indexOf('$') != -1) {
            try {
                val declaringClass = Class.forName(className).declaringClass
                // If declaringClass is null, for example for an anonymous class, this throws, and
                // the catch keeps the name up to the first '$'.
                className = declaringClass!!.simpleName
            } catch (e: Exception) {
                className = className.substring(0, className.indexOf('$'))
            }
        }

        // Trim full package path, if present
        return if (className.contains(".")) {
            // For example, "com.example.Outer$Inner" ends as "Outer" by either path.
            className.substring(className.lastIndexOf('.') + 1)
        } else {
            className
        }
    }
}
