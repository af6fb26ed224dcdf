package com.solbetor.ui.components

/** A list whose rows are moved by dragging and removed by swiping (ItemTouchCallback tells it). */
interface ItemTouchAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)

    fun onItemDismiss(position: Int)
}
