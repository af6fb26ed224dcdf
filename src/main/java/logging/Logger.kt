package logging

import android.util.Log
import reporting.EventReporter

/** The on-device prediction's log lines; its errors are reported to the collision detector's listener. */
object Logger {
    fun logDebug(tag: String, method: String, message: String) {
        Log.d(tag, "$method: $message")
    }

    fun logError(tag: String, method: String, message: String) {
        Log.e(tag, "$method: $message")
    }

    fun reportError(code: Int, message: String, isWarning: Boolean) = EventReporter.reportError(code, message, isWarning)
}
