/*
 * Shows the push-notification nag when the lifecycle owner is created, unless it is disabled or
 * already recorded as shown.
 */
package com.solbetor.mobile.main.ui.prompts.push

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.PromptManager

class NotificationNagScreenManager(
    private val dataManagerDelegate: DataManagerDelegate,
    private val delegate: NotificationNagDelegate
) : PromptManager {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        if (!shouldShowNotificationNag()) {
            return
        }

        delegate.showNotificationNag()

        // Recorded after the delegate call. Because shouldShowNotificationNag tests this flag,
        // later creations return early while it stays set.
        dataManagerDelegate.setNotificationNagShown()
    }

    override val promptName = "PushNotifications"

    fun shouldShowNotificationNag() = dataManagerDelegate.isNotificationNagEnabled() && !dataManagerDelegate.isNotificationNagShown()
}
