/*
 * Handles an inline reply typed into a chat notification. The reply is sent to a ticket in the
 * background, and a short confirmation notification is posted. onReceive reads the ticket id and
 * reply text, starts the send on the IO dispatcher and posts the notification at once, without
 * waiting for the send. The notification reuses the tag and id scheme below, so it replaces the
 * one the user replied to.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.syvinor.shake.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NotificationReceiver : BroadcastReceiver() {

    /**
     * Looked up once, when the receiver instance is constructed, and may be null, in which case
     * launch runs but sends nothing.
     */
    private val chatRepository: SendChatMessageUseCase? = ServiceLocator.provideSendChatMessageUseCase()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing ticket id or missing reply text ends handling early, so no message is sent and
        // no notification is posted.
        val ticketId = intent?.getStringExtra("ticket_id") ?: return
        val replyInput = RemoteInput.getResultsFromIntent(intent)?.getString("key_text_reply")
            ?: return

        // Fire-and-forget: onReceive returns before execute finishes.
        coroutineScope.launch {
            chatRepository?.execute(
                SendChatMessageUseCase.Params(
                    ticketId = ticketId,
                    message = replyInput
                )
            )
        }

        val notificationBuilder = context?.let {
            NotificationCompat.Builder(it, it.getString(R.string.shake_sdk_chat_notifications_channel_id))
                .setSmallIcon(R.drawable.shake_sdk_ic_notification_chat_message)
                .setContentTitle(it.getString(R.string.shake_sdk_notification_reply_title))
                .setTimeoutAfter(3000)
        }

        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE)
        (manager as? NotificationManager)?.notify(
            context?.getString(R.string.shake_sdk_chat_notifications_channel_id), ticketId.hashCode(),
            notificationBuilder?.build()
        )
    }

}
