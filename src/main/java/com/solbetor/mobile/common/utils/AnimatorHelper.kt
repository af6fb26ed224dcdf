package com.solbetor.mobile.common.utils

import android.view.View

/** Shows and hides groups of views (rows, buttons) at once. */
class AnimatorHelper {
    companion object {
        @JvmStatic
        fun show(vararg views: View?) = ViewUtils.show(*views)

        @JvmStatic
        fun hide(vararg views: View?) = ViewUtils.hide(*views)

        /** Slides the views up out of the way, fading (stations: the rating screen's header when its content reaches it). */
        @JvmStatic
        fun moveUp(vararg views: View?) = views.forEach { it?.animate()?.translationY(-it.height.toFloat())?.alpha(0f)?.setDuration(200L) }

        /** Brings the views back to their place. */
        @JvmStatic
        fun moveDown(vararg views: View?) = views.forEach { it?.animate()?.translationY(0f)?.alpha(1f)?.setDuration(200L) }

        /** Brings the view in: shown, rising from below its place (stations: the list's helper row). */
        @JvmStatic
        fun animate(view: View?) {
            view ?: return
            show(view)
            view.translationY = view.height.toFloat()
            view.animate().translationY(0f).setDuration(200L)
        }

        /** Stops the view's running animations (wallet: the pay flow's pages when the screen goes). */
        @JvmStatic
        fun cancel(view: View?) {
            view?.animate()?.cancel()
            view?.clearAnimation()
        }
    }
}
