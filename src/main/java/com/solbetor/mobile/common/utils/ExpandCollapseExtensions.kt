package com.solbetor.mobile.common.utils

import android.animation.Animator
import android.animation.TimeInterpolator
import android.view.View

// how it works: a step's body faded in as it expands, faded out and taken away as it collapses; a screen's
// progress shown and hidden.

fun View.animateExpand(duration: Int, interpolator: TimeInterpolator?, listener: Animator.AnimatorListener?) {
    animate().cancel()
    visibility = View.VISIBLE
    alpha = 0f
    animate().alpha(1f).setDuration(duration.toLong()).setInterpolator(interpolator).setListener(listener)
}

fun View.animateCollapse(duration: Int, interpolator: TimeInterpolator?, listener: Animator.AnimatorListener?) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration.toLong()).setInterpolator(interpolator).setListener(listener)
        .withEndAction { visibility = View.GONE }
}

fun View.showProgress() = show()

fun View.hideProgress() = hide()
