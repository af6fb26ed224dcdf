/*
 * Reuses one URLSpan for each equal UrlAnnotation. The WeakHashMap drops an entry once its
 * annotation key is no longer strongly reachable.
 */
package app.text.style

import android.text.style.URLSpan
import androidx.compose.ui.text.UrlAnnotation
import java.util.WeakHashMap

internal class UrlSpanCache {

    private val cache = WeakHashMap<UrlAnnotation, URLSpan>()

    internal fun getUrlSpan(urlAnnotation: UrlAnnotation): URLSpan {
        return cache[urlAnnotation] ?: URLSpan(urlAnnotation.url).also {
            cache[urlAnnotation] = it
        }
    }
}
