/*
 * Sets a left offset on each item except the first, so gaps fall only between items.
 */
package com.solbetor.ui.components

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap of 16dp between a horizontal list's pages. */
class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            // Converts 16dp to pixels: at density 2.0 the gap is 32px, and toInt() drops any
            // fraction.
            outRect.left = (16 * view.resources.displayMetrics.density).toInt()
        }
    }
}
