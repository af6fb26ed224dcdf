/*
 * Renders a picker row whose label and current value come from a PickerComponent, and which is
 * styled from the holder's theme. The background and elevation are set once when the holder is
 * created; bind only refreshes the text and the click action.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class PickerViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    /**
     * This must be assigned before bind runs, or the lateinit access throws.
     */
    lateinit var component: PickerComponent

    private val root = itemView.findViewById<View>(R.id.shake_sdk_picker_root)
    private val titleView = itemView.findViewById<TextView>(R.id.shake_sdk_picker_title)
    private val valueView = itemView.findViewById<TextView>(R.id.shake_sdk_picker_value)

    init {
        itemView.clipToOutline = true

        root?.elevation = theme?.elevation ?: 0f
        root?.background = createBackground()
    }

    override fun bind() {
        itemView.setOnSafeClickListener {
            component.getAction()?.invoke()
        }

        if (titleView != null) {
            // The label uses the subtitle first, then the string for the icon resource, then an
            // empty string.
            titleView.text = component.subtitle ?: component.icon?.let { itemView.context.getString(it) }
                ?: ""
        }

        // The style value is used as an index into the items. With two items and style 2,
        // getOrNull returns null and the value text becomes empty.
        val selected = component.items.getOrNull(component.style)
        valueView?.text = selected?.textValue ?: selected?.text?.let { itemView.context.getString(it) } ?: ""
    }

    /**
     * Create picker item background
     */
    private fun createBackground(): Drawable {
        val drawable = GradientDrawable()
        // Without a theme, the color is 0, which is transparent, and the corners are square.
        drawable.setColor(theme?.secondaryBackgroundColor ?: 0)
        drawable.cornerRadius = (theme?.borderRadius ?: 0f)

        return drawable
    }
}
