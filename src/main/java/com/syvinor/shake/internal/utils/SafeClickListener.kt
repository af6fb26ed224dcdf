package com.syvinor.shake.internal.utils

import android.os.SystemClock
import android.view.View

/** A click listener that ignores clicks coming sooner than interval ms after the last one. */
internal class SafeClickListener(
    private val interval: Long = 1000L,
    private val clickAction: (View) -> Unit,
) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < interval) return
        lastClick = now
        clickAction(v)
    }
}
