package unnamed

import android.content.Context
import android.widget.Toast

/** Shows a short or long toast of a string resource or text. */
object ToastUtils {
    fun show(context: Context, messageId: Int, duration: Int) = Toast.makeText(context, messageId, duration).show()

    fun show(context: Context, message: CharSequence?, duration: Int) = Toast.makeText(context, message, duration).show()
}
