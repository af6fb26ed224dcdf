package com.solbetor.mobile.common.utils

import android.view.View

/** Shows and hides groups of views (rows, buttons) at once. */
class AnimatorHelper {
    companion object {
        @JvmStatic
        fun show(vararg views: View?) = ViewUtils.show(*views)

        @JvmStatic
        fun hide(vararg views: View?) = ViewUtils.hide(*views)

        /** Brings the view in: shown, rising from below its place (stations: the list's helper row). */
        @JvmStatic
        fun animate(view: View?) {
            view ?: return
            show(view)
            view.translationY = view.height.toFloat()
            view.animate().translationY(0f).setDuration(200L)
        }
    }
}
