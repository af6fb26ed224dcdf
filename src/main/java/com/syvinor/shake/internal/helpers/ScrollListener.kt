package com.syvinor.shake.internal.helpers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Shows the toolbar's title once the list is scrolled away from its top (where the screen's heading is). */
internal class ScrollListener(private val title: TextView?) : RecyclerView.OnScrollListener() {
    init {
        title?.visibility = View.INVISIBLE
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        title?.visibility = if (recyclerView.computeVerticalScrollOffset() > 0) View.VISIBLE else View.INVISIBLE
    }
}
