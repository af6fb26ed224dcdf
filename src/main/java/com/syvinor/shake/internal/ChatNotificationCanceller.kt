/*
 * Cancels each of this app's shown notifications whose id is the hash of the ticket id and whose
 * tag is the chat channel id.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context
import com.syvinor.shake.R

/**
 * Cancels the active chat notifications of a ticket.
 */
internal class ChatNotificationCanceller(
    private val context: Context,
) : UseCase2<ChatNotificationCanceller.Params, Unit>() {

    data class Params(val ticketId: String)

    override suspend fun execute(params: Params?) {
        val channelId = context.getString(R.string.shake_sdk_chat_notifications_channel_id)
        /**
         * With null params, null.hashCode() gives 0, so only notifications with id 0 are matched.
         */
        val notificationId = params?.ticketId.hashCode()

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Both id and tag must match, because cancel below addresses a notification by that tag
         * and id pair.
         */
        val filteredNotifications = notificationManager.activeNotifications
            .filter { it.id == notificationId }
            .filter { it.tag == channelId }

        filteredNotifications.forEach {
            notificationManager.cancel(channelId, it.id)
        }
    }
}
