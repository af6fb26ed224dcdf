package unnamed

import android.util.Log

/** The app's debug log. */
object Logger {
    @JvmStatic fun d(tag: String?, message: String?) = Log.d(tag, message.toString())
    @JvmStatic fun debug(tag: String?, message: String?) = Log.d(tag, message.toString())
}
