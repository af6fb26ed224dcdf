package com.solbetor.mobile.common.events

import com.solbetor.mobile.common.entities.responses.BottomBarNotification

/** Posted (sticky) with bottom bar badges shown whatever their time. */
class ForcedBottomBarNotificationsEvent(private val notification: BottomBarNotification?) {
    fun getNotification() = notification
}
