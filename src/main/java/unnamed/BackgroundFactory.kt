/*
 * Resolves the theme's selectableItemBackground attribute into a drawable.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

/** A row's background: the theme's pressed-state ripple. */
object BackgroundFactory {
    fun create(context: Context): Drawable? {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        // A resourceId of 0 means no drawable resource resolved, so null is returned.
        return if (value.resourceId != 0) context.getDrawable(value.resourceId) else null
    }
}
