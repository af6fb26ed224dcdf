package com.solbetor.mobile.common.utils

import android.view.View

/** The view shown (VISIBLE). */
fun View.showView() = ViewUtils.show(this)

/** The view gone (GONE). */
fun View.hideView() = ViewUtils.hide(this)
