package com.solbetor.mobile.common.utils

import android.view.View
import com.solbetor.mobile.common.interfaces.Callback

/** Fades views in and out over a duration (ms), telling the callback, if any, when done. */
object AnimationUtils {
    @JvmStatic
    fun fadeIn(view: View?, duration: Int, callback: Callback<Any?>?) {
        view ?: return
        view.alpha = 0f
        ViewUtils.show(view)
        view.animate().alpha(1f).setDuration(duration.toLong()).withEndAction { callback?.onComplete(null) }
    }

    @JvmStatic
    fun fadeOut(view: View?, duration: Int, callback: Callback<Any?>?) {
        view ?: return
        view.animate().alpha(0f).setDuration(duration.toLong()).withEndAction { callback?.onComplete(null) }
    }
}
