/*
 * View helpers that accept a null receiver and do nothing then: detach from the parent, or set
 * visibility from a flag.
 */
package com.mirefen.partnersdk.common.extensions

import android.view.View
import android.view.ViewGroup

fun View?.removeFromParent() {
	this?.let {
		(parent as? ViewGroup)?.removeView(this)
	}
}
fun View?.show(show: Boolean, hiddenState: Int = View.GONE) {
	this?.visibility = if (show) View.VISIBLE else hiddenState
}
