/*
 * Shows the opted-out intro view that matches the current country when the observed lifecycle
 * reaches ON_CREATE. The presenter registers itself with that lifecycle while it is being
 * constructed, so no separate start call is needed.
 */
package com.solbetor.mobile.trips.safedriving.optedout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.utils.CountryManager

class SafeDrivingOptedOutPresenter(
    private val delegate: SafeDrivingOptedOutDelegate,
    lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate
) : LifecycleObserver {

    private val viewModel by lazy { viewModelDelegate.getViewModel(SafeDrivingOptedOutViewModel::class.java) as SafeDrivingOptedOutViewModel }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Matching is exact on the two-letter code, so any other code, such as NZ, gets the AU
        // view.
        when (CountryManager.currentCountry().twoCharCode) {
            "US" -> delegate.showUsOptedOutIntroView()
            "CA" -> delegate.showCaOptedOutIntroView()
            else -> delegate.showAuOptedOutIntroView()
        }
    }
}
