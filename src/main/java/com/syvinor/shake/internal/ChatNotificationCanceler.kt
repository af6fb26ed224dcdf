/*
 * Cancels every active notification whose tag matches the chat notification channel id, as a use
 * case that takes and returns nothing. execute ignores its argument. It reads the tag from a
 * string resource, keeps only the active notifications with exactly that tag, and cancels each
 * one.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context
import android.service.notification.StatusBarNotification
import com.syvinor.shake.R

internal class ChatNotificationCanceler(
    private val context: Context,
) : UseCase<Unit, Unit>() {

    override fun execute(useCaseParams: Unit?) {
        clearChatNotifications(useCaseParams)
    }

    private fun clearChatNotifications(params: Unit?) {
        val notificationTag = context.getString(R.string.shake_sdk_chat_notifications_channel_id)
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val activeNotifications: List<StatusBarNotification> = notificationManager
            .activeNotifications.filter {
                it.tag == notificationTag
            }

        activeNotifications.forEach {
            // Android keys a tagged notification by the tag and id together, so both are passed to
            // cancel it.
            notificationManager.cancel(
                notificationTag,
                it.id
            )
        }
    }
}
