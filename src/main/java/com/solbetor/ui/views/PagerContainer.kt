package com.solbetor.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Holds a pager whose neighbouring pages show at its sides: its children are not clipped to it. */
open class PagerContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        clipChildren = false
    }
}
