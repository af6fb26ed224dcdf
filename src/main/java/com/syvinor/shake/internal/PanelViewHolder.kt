/*
 * Shows an ItemsSection as a rounded, themed, non-scrolling list of panel buttons inside a row of
 * an outer list. The constructor styles the inner RecyclerView once from the theme. Each bind
 * reads component and builds a new PanelButtonAdapter over its items.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PanelViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    /**
     * Must be assigned before bind, or the lateinit access throws.
     */
    lateinit var component: ItemsSection

    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.shake_sdk_panel_recycler)
    private val layoutManager = LinearLayoutManager(itemView.context)

    init {
        recyclerView?.elevation = theme?.elevation ?: 0.0f
        recyclerView?.background = createBackground()
    }

    override fun bind() {
        val adapter = PanelButtonAdapter()
        adapter.items = component.items

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // disable nested scrolling
        recyclerView.isNestedScrollingEnabled = false
        // Clips children to the rounded background's outline so item content does not draw past
        // the corners.
        recyclerView.clipToOutline = true
    }

    private fun createBackground(): Drawable {
        val background = GradientDrawable().apply {
            // With no theme, the color falls back to 0, which is fully transparent, and the
            // corners are square.
            setColor(theme?.secondaryBackgroundColor ?: 0)
            cornerRadius = theme?.borderRadius ?: 0f
        }

        return background
    }
}
