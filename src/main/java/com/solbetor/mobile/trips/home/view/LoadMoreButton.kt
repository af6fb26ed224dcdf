/*
 * Wraps a styled button in a frame inflated from a layout and lets a caller attach a Callback that
 * runs on each tap.
 */
package com.solbetor.mobile.trips.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import unnamed.Callback
import unnamed.LayoutIds
import unnamed.ViewIds

class LoadMoreButton
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_load_more_button, this, true)
    }

    // Each call replaces the button's previous click listener, since a view holds only one.
    fun setClickListener(listener: Callback<Unit>) {
        findViewById<StyledAppCompatButton>(ViewIds.loadMoreButton).setOnClickListener { listener.invoke() }
    }
}
