package com.solbetor.mobile.main.ui.mycar

import androidx.lifecycle.ViewModel

/** The My Car tab's page (position and tag) and whether the pager is being dragged. */
class MyCarViewModel : ViewModel() {
    private var currentPosition = 0
    private var currentTag: String? = null
    private var dragging = false

    fun getCurrentPosition() = currentPosition
    fun setCurrentPosition(position: Int) { currentPosition = position }
    fun getCurrentTag() = currentTag
    fun setCurrentTag(tag: String?) { currentTag = tag }
    fun isDragging() = dragging
    fun setDragging(dragging: Boolean) { this.dragging = dragging }
}
