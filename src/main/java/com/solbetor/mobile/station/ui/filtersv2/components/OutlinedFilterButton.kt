/*
 * An outlined filter chip with three looks: selected with bold text, unselected with normal
 * weight, and disabled, which also turns isEnabled off. The disabled look leaves isSelected
 * unchanged. Because of that, updateStyle, or its alias reset, can later rebuild the selected or
 * unselected look from the flag and enable the view again.
 */
package com.solbetor.mobile.station.ui.filtersv2.components

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.solbetor.mobile.station.R as StationR
import unnamed.ViewInjector

class OutlinedFilterButton : TextView {

    internal var id: Int = -1

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(ContextThemeWrapper(context, StationR.style.outlinedFilterButton), attrs, defStyle) {
        ViewInjector.inject(this)
        layoutParams = FrameLayout.LayoutParams(ContextThemeWrapper(context, StationR.style.outlinedFilterButton), null)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    fun setUnselectedStyle() {
        // Passing null returns to the default typeface at normal weight, which undoes the bold set
        // by setSelectedStyle.
        setTypeface(null, Typeface.NORMAL)
        setTextColor(ContextCompat.getColor(context, StationR.color.outlined_text))
        setBackgroundResource(StationR.drawable.outlined_background)
        isSelected = false
    }

    /**
     * Only the colour, the background and isEnabled change here. The typeface stays as it was, so
     * a selected chip keeps its bold text while it is disabled.
     */
    fun setDisabledStyle() {
        setTextColor(ContextCompat.getColor(context, StationR.color.disabled_text))
        setBackgroundResource(StationR.drawable.disabled_background)
        isEnabled = false
    }

    fun updateStyle() {
        if (isSelected) {
            setSelectedStyle()
        } else {
            setUnselectedStyle()
        }
        // Re-enables the view after either branch, undoing setDisabledStyle.
        isEnabled = true
    }

    // the names the sections call
    fun select() = setSelectedStyle()
    fun deselect() = setUnselectedStyle()
    fun disable() = setDisabledStyle()
    fun reset() = updateStyle()
    fun selectRating() = setSelectedStyle()
    fun unselectRating() = setUnselectedStyle()

    fun setSelectedStyle() {
        // Keeps the current typeface family and only switches it to bold.
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(ContextCompat.getColor(context, StationR.color.selected_text))
        setBackgroundResource(StationR.drawable.selected_background)
        isSelected = true
    }

    /**
     * Replaces all four compound drawables, so any top drawable is cleared.
     */
    fun setDrawableBottom(drawable: Drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
    }

    fun setDrawableTop(drawable: Drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }
}
