package com.solbetor.mobile.common.utils

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.solbetor.mobile.common.interfaces.Callback
import gbis.gbandroid.entities.Margin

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
    @JvmOverloads
    fun fadeOut(view: View?, duration: Int, callback: Callback<Any?>? = null) {
        view ?: return
        view.animate().alpha(0f).setDuration(duration.toLong()).withEndAction { callback?.onComplete(null) }
    }

    /** The older station-list toolbar: the views gone at once, their running animations dropped. */
    @JvmStatic
    fun hideViews(views: Array<View?>) {
        for (view in views) {
            view?.animate()?.cancel()
            ViewUtils.hide(view)
        }
    }

    /** The view's margins moved to the given ones over the duration; a side below 0 keeps its margin. */
    @JvmStatic
    fun animateMargin(view: View?, margin: Margin, duration: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val from = intArrayOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
        val to = intArrayOf(margin.left, margin.top, margin.right, margin.bottom).mapIndexed { i, m -> if (m < 0) from[i] else m }
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            addUpdateListener { animator ->
                val f = animator.animatedFraction
                val at = IntArray(4) { (from[it] + (to[it] - from[it]) * f).toInt() }
                params.setMargins(at[0], at[1], at[2], at[3])
                view.layoutParams = params
            }
        }.start()
    }

    /** The banner slid up out of sight over the duration, then gone; onStart and onEnd, if given, told. */
    @JvmStatic
    fun animateBanner(banner: View?, duration: Int, onStart: Runnable?, onEnd: Runnable?) {
        banner ?: return
        onStart?.run()
        banner.animate().translationY(-banner.height.toFloat()).setDuration(duration.toLong()).withEndAction {
            ViewUtils.hide(banner)
            banner.translationY = 0f
            onEnd?.run()
        }
    }
}
