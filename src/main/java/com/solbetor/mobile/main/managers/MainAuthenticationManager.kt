/*
 * Turns sticky AuthEvents into AuthChangedEvent posts while its lifecycle owner is started,
 * registering on the bus in onStart and unregistering in onStop. Because the subscription is
 * sticky, an AuthEvent posted while stopped is still delivered on the next registration.
 */
package com.solbetor.mobile.main.managers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.EventBusManager
import com.solbetor.mobile.common.events.AuthChangedEvent
import com.solbetor.mobile.common.events.AuthEvent
import com.solbetor.mobile.common.utils.MainTags
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainAuthenticationManager(
    private val eventBus: EventBusManager,
    private val authProvider: AuthProvider
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        eventBus.register(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        eventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAuthMayHaveChangedEvent(event: AuthEvent) {
        // With no current tab nothing happens and the sticky event stays, so it is delivered again
        // after the next onStart.
        authProvider.getCurrentTab()?.let { currentPage ->
            if (currentPage == MainTags.MY_CAR.tag) {
                authProvider.clearSelection()
            }

            eventBus.removeStickyEvent(event)
            eventBus.post(AuthChangedEvent())
        }
    }

    interface AuthProvider {
        fun clearSelection()
        fun getCurrentTab(): String?
    }
}
