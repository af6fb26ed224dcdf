package com.solbetor.mobile.common.utils

import android.view.View

/** Shows and hides groups of views (rows, buttons) at once. */
class AnimatorHelper {
    companion object {
        /** The group's next changes (a badge row shown or hidden) animate (the station list's rows). */
        @JvmStatic
        fun beginTransition(view: android.view.ViewGroup) = androidx.transition.TransitionManager.beginDelayedTransition(view)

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

        // stations (the filter ribbon): its buttons and rows
        /** The buttons back to not chosen. */
        @JvmStatic
        fun resetButtons(vararg views: View?) = views.forEach { it?.isActivated = false }

        @JvmStatic
        fun showViews(vararg views: View?) = show(*views)

        @JvmStatic
        fun hideViews(vararg views: View?) = hide(*views)

        /** Back to their first state: hidden. */
        @JvmStatic
        fun resetViews(vararg views: View?) = hide(*views)

        /** The rows lose their children (a row collapses to nothing). */
        @JvmStatic
        fun collapseViews(vararg views: View?) = views.forEach { (it as? android.view.ViewGroup)?.removeAllViews() }

        @JvmStatic
        fun clearViews(vararg views: View?) = collapseViews(*views)

        @JvmStatic
        fun cancelAnimations(vararg views: View?) = views.forEach(::cancel)

        /** Stops the view's running animations (wallet: the pay flow's pages when the screen goes). */
        @JvmStatic
        fun cancel(view: View?) {
            view?.animate()?.cancel()
            view?.clearAnimation()
        }

        // The deals' notification permission screen: its checkbox rows and its button restyled after a tap
        /** The views come back in, fading from half to full (the new look shows as it settles). */
        @JvmStatic
        fun styleCheckboxes(vararg views: View?) = views.forEach { it?.alpha = 0.5f; it?.animate()?.alpha(1f)?.setDuration(200L) }

        @JvmStatic
        fun styleCheckboxButton(vararg views: View?) = styleCheckboxes(*views)
    }
}
