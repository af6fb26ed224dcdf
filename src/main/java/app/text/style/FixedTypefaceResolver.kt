/*
 * Resolves every weight, style and synthesis request to the one typeface it was built with.
 */
package app.text.style

import android.graphics.Typeface
import font.FontWeight

class FixedTypefaceResolver(private val typeface: Typeface) : TypefaceResolver {

    override fun resolve(fontWeight: FontWeight, fontStyle: Int, synthesis: Int): Typeface {
        return typeface
    }
}
