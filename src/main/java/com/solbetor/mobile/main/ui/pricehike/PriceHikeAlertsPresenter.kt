/*
 * Chooses, on each resume, whether the price hike alerts view shows its enabled or disabled state,
 * and forwards clicks to the view's settings opener. It registers itself as a lifecycle observer
 * when constructed.
 */
package com.solbetor.mobile.main.ui.pricehike

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PriceHikeAlertsPresenter(private val delegate: PriceHikeAlertsView, lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun onPriceHikeAlertsButtonClick() {
        delegate.openNotificationSettings()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (delegate.areNotificationsEnabled() && delegate.isChannelEnabled()) {
            delegate.showEnabledState()
        } else {
            delegate.showDisabledState()
        }
    }
}
