package com.syvinor.shake.internal.shake.notification

import com.syvinor.shake.internal.ShakeLocalStore
import com.syvinor.shake.internal.domain.models.NotificationEventResource

/** The stored notification events for the activity history. */
internal class NotificationTracker(private val store: ShakeLocalStore) {
    val notificationEvents: List<NotificationEventResource> get() = store.getNotificationEvents()
}
