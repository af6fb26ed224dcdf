package unnamed

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** HTML text as styled text; [flags] are HtmlCompat's. */
object HtmlUtils {
    @JvmStatic
    fun fromHtml(html: String?, flags: Int): Spanned = HtmlCompat.fromHtml(html ?: "", flags)
}
