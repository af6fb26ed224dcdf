/*
 * Once scrolling stops, takes the first visible item as the page the list settled on, and reports
 * it only when it differs from the last one reported.
 */
package com.solbetor.ui.components

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Tells [listener] the page a paged list settles on, once per change. */
class OnboardingScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val listener: Listener
) : RecyclerView.OnScrollListener() {

    interface Listener {
        fun onPositionChanged(position: Int)
    }

    /**
     * Starts at 0, so settling on the first page before any other page is not reported.
     */
    private var position = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val settled = layoutManager.findFirstVisibleItemPosition()
        if (settled != RecyclerView.NO_POSITION && settled != position) {
            position = settled
            listener.onPositionChanged(settled)
        }
    }
}
