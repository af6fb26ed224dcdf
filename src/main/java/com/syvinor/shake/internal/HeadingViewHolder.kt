/*
 * Binds a HeadingItem to its row. It sets the title from the item's string resource and, when a
 * theme is present, applies the theme's text colour.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

/** A screen's title line. */
internal class HeadingViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    /**
     * Must be assigned before bind runs, or the lateinit access throws.
     */
    lateinit var component: HeadingItem

    private val title: TextView = itemView.findViewById(R.id.shake_sdk_heading_title)

    override fun bind() {
        title.setText(component.titleRes)
        theme?.let { title.setTextColor(it.textColor) }
    }
}
