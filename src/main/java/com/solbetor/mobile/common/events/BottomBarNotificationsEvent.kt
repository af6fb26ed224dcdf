package com.solbetor.mobile.common.events

import com.solbetor.mobile.common.entities.responses.BottomBarNotification

/** Posted (sticky) with the bottom bar's badges; shown when newer than the last shown. */
class BottomBarNotificationsEvent(private val notification: BottomBarNotification?) {
    fun getNotification() = notification
}
