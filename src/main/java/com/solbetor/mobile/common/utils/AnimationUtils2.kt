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

    /** Stops the view's running animations (view and property animations). */
    @JvmStatic
    fun clearAnimations(view: View) {
        view.clearAnimation()
        view.animate().cancel()
    }

    /** Fades the view in over the duration (ms). */
    @JvmStatic
    fun animateIn(view: View, duration: Int) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration.toLong()).start()
    }

    /** Fades the view out over the duration (ms). */
    @JvmStatic
    fun animateOut(view: View, duration: Int) {
        view.animate().alpha(0f).setDuration(duration.toLong()).start()
    }

    /** An animator listener that only cares about the end. */
    abstract class EndListener : android.animation.AnimatorListenerAdapter() {
        abstract override fun onAnimationEnd(animation: android.animation.Animator)
    }
}
