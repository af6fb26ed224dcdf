/*
 * Keeps a snapshot of a resolved font value. isStale reports a change once the holder's value is
 * no longer the same reference, here or in any parent.
 */
package app.text.style

import android.graphics.Typeface
import state.ResolvableValue

internal class FontResult(resolveResult: ResolvableValue<Any>, private val parent: FontResult?) {

    private val resultHolder = resolveResult
    private val value = resolveResult.value

    fun getTypeface(): Typeface {
        return value as Typeface
    }

    fun isStale(): Boolean {
        return resultHolder.value !== value || (parent?.isStale() ?: false)
    }
}
