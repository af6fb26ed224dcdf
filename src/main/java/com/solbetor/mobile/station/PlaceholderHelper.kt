package com.solbetor.mobile.station

import android.view.View

/** The space a banner takes while it loads. */
object PlaceholderHelper {
    @JvmStatic
    fun show(placeholder: View?) {
        placeholder?.visibility = View.VISIBLE
    }
}
