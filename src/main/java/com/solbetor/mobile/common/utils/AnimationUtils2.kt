package com.solbetor.mobile.common.utils

import android.view.View
import com.solbetor.mobile.common.interfaces.Callback

/** View animations the screens share. */
object AnimationUtils2 {
    /** Fades the view to transparent over the duration (ms), then tells the callback. */
    @JvmStatic
    fun fadeOut(view: View, duration: Int, callback: Callback<Any?>) {
        view.animate().alpha(0f).setDuration(duration.toLong()).withEndAction { callback.onComplete(null) }
    }

    /** An animator listener that only cares about the end. */
    abstract class EndListener : android.animation.AnimatorListenerAdapter() {
        abstract override fun onAnimationEnd(animation: android.animation.Animator)
    }
}
