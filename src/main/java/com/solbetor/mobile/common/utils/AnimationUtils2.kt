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

    /** Stops an animator that may never have been made. */
    @JvmStatic
    fun cancelAnimator(animator: android.animation.ValueAnimator?) {
        animator?.cancel()
    }

    @JvmStatic
    fun cancelAnimatorSet(animatorSet: android.animation.AnimatorSet?) {
        animatorSet?.cancel()
    }

    /** An animator listener that only cares about the end. */
    abstract class EndListener : android.animation.AnimatorListenerAdapter() {
        abstract override fun onAnimationEnd(animation: android.animation.Animator)
    }
}
