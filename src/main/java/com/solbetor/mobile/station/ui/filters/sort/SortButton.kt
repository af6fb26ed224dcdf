/*
 * A horizontal sort button that inflates its own children, animates them as they are added or
 * removed, and restyles its label and icon when its activated state changes. Callers flip it
 * between active and inactive with setActivated and set its text with setLabel.
 */
package com.solbetor.mobile.station.ui.filters.sort

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.ui.DrawableIds
import com.solbetor.ui.DrawableRes
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds

class SortButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // Passing this with attachToRoot true adds the layout's children straight into this
        // LinearLayout, which is why the later findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(LayoutIds.component_ribbon_sort_button, this, true)

        // Set up a layout transition without change-disappearing and changing animations.
        val transition = LayoutTransition()
        // The 300 ms duration applies to every transition type still enabled.
        transition.setDuration(300)

        transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        // With these two off, only APPEARING, DISAPPEARING and CHANGE_APPEARING still animate.
        transition.disableTransitionType(LayoutTransition.CHANGING)

        setLayoutTransition(transition)
    }

    override fun setActivated(activated: Boolean) {
        // Calling super first updates the view's own activated state before its children are
        // restyled.
        super.setActivated(activated)
        if (activated) {
            // text typeface and color changes
            findViewById<TypeFaceTextView>(ViewIds.component_ribbon_sort_button_text).setTypeface(findViewById<TypeFaceTextView>(ViewIds.component_ribbon_sort_button_text).typeface, Typeface.BOLD)
            // The icon swaps to its active drawable together with the bold label.
            findViewById<ImageView>(ViewIds.component_ribbon_sort_button_icon).setImageResource(DrawableIds.sort_icon_active)
            findViewById<TypeFaceTextView>(ViewIds.component_ribbon_sort_button_text).setTextColor(ContextCompat.getColor(context, DrawableRes.sort_text_active))
        } else {
            // This passes null, so the label falls back to the default typeface rather than
            // keeping its current one, as the active branch does.
            findViewById<TypeFaceTextView>(ViewIds.component_ribbon_sort_button_text).setTypeface(null, Typeface.NORMAL)
            findViewById<ImageView>(ViewIds.component_ribbon_sort_button_icon).setImageResource(DrawableIds.sort_icon_inactive)
            findViewById<TypeFaceTextView>(ViewIds.component_ribbon_sort_button_text).setTextColor(ContextCompat.getColor(context, DrawableRes.sort_text_inactive))
            // Only the inactive branch sets a background resource.
            setBackgroundResource(DrawableIds.sort_button_background)
        }
    }

    /**
     * Sets the label in the button
     */
    fun setLabel(label: String) {
        (findViewById<TypeFaceTextView>(ViewIds.component_ribbon_sort_button_text)).text = label
    }
}
