package com.solbetor.mobile.main.ui.wingas

import androidx.lifecycle.ViewModel

/** What the Win tab's pager keeps across its view: the page shown, the tag it was opened at, whether a swipe is on. */
class WinGasViewModel : ViewModel() {
    private var position = 0
    private var tag: String? = null
    var isDragging = false
        private set

    fun currentPosition() = position

    fun updatePosition(position: Int) {
        this.position = position
    }

    fun currentTag() = tag

    fun updateTag(tag: String?) {
        this.tag = tag
    }

    fun setDragging(dragging: Boolean) {
        isDragging = dragging
    }
}
