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

    /** The instant-win banner: fades the view in over the duration (ms) with the interpolator; the listener hears its end. */
    @JvmStatic
    fun animateIn(view: View, duration: Int, interpolator: android.view.animation.Interpolator,
                  listener: android.view.animation.Animation.AnimationListener?): android.view.animation.Animation =
        fade(view, 0f, 1f, duration, interpolator, listener)

    /** The instant-win banner: fades the view out over the duration (ms); the listener hears its end. */
    @JvmStatic
    fun animateOut(view: View, duration: Int, interpolator: android.view.animation.Interpolator,
                   listener: android.view.animation.Animation.AnimationListener?): android.view.animation.Animation =
        fade(view, 1f, 0f, duration, interpolator, listener)

    private fun fade(view: View, from: Float, to: Float, duration: Int, interpolator: android.view.animation.Interpolator,
                     listener: android.view.animation.Animation.AnimationListener?) =
        android.view.animation.AlphaAnimation(from, to).apply {
            this.duration = duration.toLong()
            this.interpolator = interpolator
            setAnimationListener(listener)
            view.startAnimation(this)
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
