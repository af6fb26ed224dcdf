/*
 * Writes tagged log lines as "method: message" at info or verbose level.
 */
package logging

import android.util.Log

/** The collision detector's log lines. */
object SdkLog {
    fun info(tag: String, method: String, message: String) {
        Log.i(tag, "$method: $message")
    }

    fun verbose(tag: String, method: String, message: String) {
        Log.v(tag, "$method: $message")
    }
}
