package unnamed

import android.widget.TextView
import com.solbetor.mobile.common.utils.ClickableSpanController

/** Another name for [ClickableSpanController]: its links are applied with `apply()`. */
object SpanApplier {
    @JvmStatic fun of(textView: TextView) = ClickableSpanController.forTextView(textView)
    @JvmStatic fun with(textView: TextView) = of(textView)
    @JvmStatic fun forTextView(textView: TextView) = of(textView)
}
