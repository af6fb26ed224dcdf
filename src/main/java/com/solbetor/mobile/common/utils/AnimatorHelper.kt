package com.solbetor.mobile.common.utils

import android.view.View

/** The rows' view animations: fade views in or out, bring a view in. */
object AnimatorHelper {
    private const val DURATION_MS = 200L

    /** Fades the views in from transparent, made visible at once. */
    @JvmStatic
    fun show(vararg views: View?) = views.filterNotNull().forEach { view ->
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(DURATION_MS)
    }

    /** Fades the views out; each is gone (and opaque again for its next showing) when its fade ends. */
    @JvmStatic
    fun hide(vararg views: View?) = views.filterNotNull().forEach { view ->
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }
    }

    /** Brings the view in: shown, rising from below its place. */
    @JvmStatic
    fun animate(view: View?) {
        view ?: return
        show(view)
        view.translationY = view.height.toFloat()
        view.animate().translationY(0f).setDuration(DURATION_MS)
    }
}
