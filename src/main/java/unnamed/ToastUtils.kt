package unnamed

import android.content.Context
import android.widget.Toast

/** Shows a short or long toast of a string resource or text. */
object ToastUtils {
    fun show(context: Context, messageId: Int, duration: Int) = Toast.makeText(context, messageId, duration).show()

    fun show(context: Context, message: CharSequence?, duration: Int) = Toast.makeText(context, message, duration).show()

    /** Win tab: a short toast of the text. */
    @JvmStatic
    fun show(context: Context, message: CharSequence?) = show(context, message, Toast.LENGTH_SHORT)
}
