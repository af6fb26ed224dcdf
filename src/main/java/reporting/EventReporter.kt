package reporting

import android.util.Log
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError

/** Hands the collision detector's errors and log lines to the listener of the manager that runs it. */
object EventReporter {
    private const val CATEGORY = "collision"

    @Volatile
    private var listener: ICommonEventListener? = null

    fun setListener(listener: ICommonEventListener?) {
        this.listener = listener
    }

    fun reportError(code: Int, message: String, isWarning: Boolean) {
        Log.w(CATEGORY, "$code: $message")
        listener?.onError(EventError(CATEGORY, code, message, isWarning))
    }

    fun log(tag: String, method: String, message: String) {
        Log.d(tag, "$method: $message")
        listener?.onLog("$tag.$method: $message")
    }
}
