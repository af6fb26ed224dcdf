/*
 * Wraps an already resolved Typeface in a TypefaceSpan for use in spanned text.
 */
package app.text.style

import android.graphics.Typeface
import android.text.style.TypefaceSpan

internal object TypefaceSpanFactory {

    fun createTypefaceSpan(typeface: Typeface): TypefaceSpan {
        return TypefaceSpan(typeface)
    }
}
