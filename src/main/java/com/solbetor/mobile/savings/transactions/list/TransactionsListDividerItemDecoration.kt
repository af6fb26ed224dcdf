/*
 * Draws a divider drawable below rows of the transactions RecyclerView, spanning the width inside
 * the list's horizontal padding. Item offsets stay at their defaults, so no space is reserved and
 * dividers are painted over the content.
 */
package com.solbetor.mobile.savings.transactions.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.savings.DrawableRes

internal class TransactionsListDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Null if the drawable cannot be loaded, and then onDrawOver draws nothing.
     */
    private val divider: Drawable? = ContextCompat.getDrawable(context, DrawableRes.transactions_list_divider)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        when (parent.getChildAdapterPosition(view)) {
            0 -> {/* noop */}
            else -> {/* noop */}
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (divider != null) {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight

            // No divider below the first item and none after the last child
            for (i in 0 until parent.childCount - 1) {
                val item = parent.getChildAt(i)
                // Uses the adapter position, not the child index, so after scrolling the top
                // visible row still gets a divider unless it is position 0. For example, children
                // at positions 3 to 7 get dividers below 3, 4, 5 and 6.
                val isFirstItem = parent.getChildAdapterPosition(item) == 0

                if (!isFirstItem) {
                    val params = item.layoutParams as RecyclerView.LayoutParams

                    val top = item.bottom + params.bottomMargin

                    divider.setBounds(left, top, right, top + divider.intrinsicHeight)
                    divider.draw(canvas)
                }
            }
        }
    }
}
