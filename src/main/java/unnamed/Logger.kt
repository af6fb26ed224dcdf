package unnamed

import android.util.Log

/**
 * The app's log: messages and errors go to logcat under one tag.
 */
object Logger {
    private const val TAG = "App"

    @JvmStatic
    fun log(message: String?) {
        Log.d(TAG, message ?: "null")
    }

    @JvmStatic
    fun error(throwable: Throwable, message: String) {
        Log.e(TAG, message, throwable)
    }

    @JvmStatic fun logException(throwable: Throwable) = Log.e(TAG, throwable.message, throwable)
    @JvmStatic fun d(tag: String?, message: String?) = Log.d(tag, message.toString())
    @JvmStatic fun debug(tag: String?, message: String?) = Log.d(tag, message.toString())
    /** A message under its tag (`LogUtils.log`). */
    @JvmStatic fun log(tag: String?, message: String?) = d(tag, message)
}
