package com.solbetor.mobile.common.di

import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/** The app's event bus: the default EventBus, which holds the subscriber indexes installed at start. */
class EventBusDelegate @Inject constructor() {
    private val bus get() = EventBus.getDefault()

    fun post(event: Any) = bus.post(event)

    fun postSticky(event: Any) = bus.postSticky(event)

    fun register(subscriber: Any) {
        if (!bus.isRegistered(subscriber)) bus.register(subscriber)
    }

    fun <T> getStickyEvent(eventType: Class<T>): T? = bus.getStickyEvent(eventType)

    fun unregister(subscriber: Any) = bus.unregister(subscriber)
}
