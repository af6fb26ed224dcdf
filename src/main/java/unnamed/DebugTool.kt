package unnamed

import android.content.Context
import android.widget.Toast

/** Tells the tester that a debug tool (the older main screen's, switched on in the debug tools) is on. */
object DebugTool {
    fun show(context: Context, message: String, duration: Int) = Toast.makeText(context, message, duration).show()
}
