/*
 * Adapts a no-argument callback into a click listener that ignores the clicked view.
 */
package com.solbetor.mobile.trips.home.view.triplanding

import android.view.View

internal class TripLandingCtaListener(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.invoke()
    }
}
