package com.solbetor.mobile.common.utils

import android.view.View

/** Fades the view out (AnimationUtils' fade, a third of a second). */
fun View.fadeOut() = AnimationUtils.fadeOut(this, 300, null)
