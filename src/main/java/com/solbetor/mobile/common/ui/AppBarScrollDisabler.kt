package com.solbetor.mobile.common.ui

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/** Once the app bar is laid out inside a CoordinatorLayout, its behaviour no longer lets it be dragged. */
class AppBarScrollDisabler(private val appBarLayout: AppBarLayout) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        val behavior = (appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior ?: return
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout) = false
        })
        appBarLayout.removeOnLayoutChangeListener(this)
    }
}
