/*
 * Presents the help screen, observing the owner's lifecycle from construction. On create it shows
 * the support phone from the feature payload, or closes the screen when there is no payload. Each
 * action passes to the view only when its payload value exists, and "how it works" is also
 * tracked.
 */
package com.solbetor.mobile.parking.help

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.PayParkingHowitWorksEvent
import com.solbetor.mobile.common.feature.ParkingFeature
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource

class HelpPresenter(
    private val viewDelegate: HelpView,
    private val parkingFeature: ParkingFeature,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The elvis applies to the let result, so finish runs when the payload is null and also
        // whenever showSupportPhone returns null.
        parkingFeature.payload?.let {
            viewDelegate.showSupportPhone(it.supportPhone)
        } ?: viewDelegate.finish()
    }

    fun openSupportUrl() {
        parkingFeature.payload?.supportUrl?.let {
            viewDelegate.openFaqWebView(it)
        }
    }

    fun onHowItWorksClicked() {
        analyticsDelegate.track(PayParkingHowitWorksEvent(analyticsSource, "Button"))

        viewDelegate.showHowItWorks()
    }

    fun callSupport() {
        // With no payload or phone, nothing happens.
        parkingFeature.payload?.supportPhone?.let { viewDelegate.callSupport(it) }
    }
}
