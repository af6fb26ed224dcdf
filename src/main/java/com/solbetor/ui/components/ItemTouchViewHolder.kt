package com.solbetor.ui.components

/** A row told when it is picked up for a drag or swipe, and when it is let go. */
interface ItemTouchViewHolder {
    fun onItemSelected()

    fun onItemClear()
}
