/*
 * Shows a text label with an optional icon above it, which it reads from theme attributes along
 * with two background drawables, and can be switched on and off. The on/off state is the view's
 * own selected state, and each call to setToggleOn swaps the background to match. The category and
 * rating fields are plain values that the view only stores.
 */
package com.solbetor.mobile.station.ui.ratings

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.solbetor.mobile.common.interfaces.Toggleable
import com.solbetor.mobile.station.RatingViewResources
import com.solbetor.mobile.station.StationDimens

/** A view that can be toggled on and off.
 */
class RatingToggleableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr), Toggleable {
    private var defaultDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null
    var categoryId = 0
    var ratingValue = 0
    var categoryName: String? = null

    init {
        // The typed array is recycled in the finally block, so it is released even when reading a
        // drawable throws.
        val a = context.theme.obtainStyledAttributes(attrs, RatingViewResources.styleable, 0, 0)
        try {
            val iconDrawable = a.getDrawable(RatingViewResources.icon)
            if (iconDrawable != null) {
                // mutate() gives this view its own drawable state, so changing the icon here does
                // not change other users of the same resource.
                setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable.mutate(), null, null)
                compoundDrawablePadding = context.resources.getDimension(StationDimens.iconPadding).toInt()
            }
            defaultDrawable = a.getDrawable(RatingViewResources.defaultDrawable)
            selectedDrawable = a.getDrawable(RatingViewResources.selectedDrawable)
        } catch (e: UnsupportedOperationException) {
            // Ignored: the drawables that could not be read stay unset
        } finally {
            a.recycle()
        }
    }

    override fun isToggleOn(): Boolean {
        return isSelected
    }

    override fun setToggleOn(isToggleOn: Boolean) {
        isSelected = isToggleOn
        // If the matching drawable attribute was missing or could not be read, the background is
        // set to null and the view has no background.
        background = if (isSelected) selectedDrawable else defaultDrawable
    }
}
