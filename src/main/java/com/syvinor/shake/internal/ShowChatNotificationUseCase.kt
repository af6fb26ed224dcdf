/*
 * Posts a chat message as an Android notification, but only when a registered user is the
 * recipient and that chat is not the one currently open. execute runs three checks in order, makes
 * sure the channel exists, then switches to the main dispatcher to build and post the
 * notification. executeAsync only launches execute on the inherited scope. Each chat has one
 * notification slot, keyed by the hash code of its id. buildNotification reloads the messaging
 * style of any active notification in that slot, so a new message is appended to the conversation
 * instead of replacing it.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import com.syvinor.shake.R
import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.utils.MetaDataReader
import com.syvinor.shake.internal.utils.Logger.logDebug
import com.syvinor.shake.ui.ChatLauncherActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShowChatNotificationUseCase(
    private val context: Context,
    private val userRepository: UserRepository2
) :
    UseCase2<ShowChatNotificationUseCase.Params, Unit>() {

    /**
     * The channel id and name are resolved once, at construction, so the Context must be able to
     * read resources by then.
     */
    private val channelId =
        context.getString(R.string.shake_sdk_chat_notifications_channel_id)
    private val channelName =
        context.getString(R.string.shake_sdk_chat_notifications_channel_name)


    /**
     * The caller gets no result and cannot observe when, or whether, the notification was posted.
     */
    fun executeAsync(params: Params?) {
        scope.launch {
            execute(params)
        }
    }

    override suspend fun execute(params: Params?) {
        logDebug("Showing chat notification.")
        // A null user and a null or empty userId both stop execution here, before params are
        // inspected.
        val user = userRepository.getUser()
        val userId = user?.userId

        if (userId.isNullOrEmpty()) {
            // Skip chat notification if user is not registered
            logDebug("User is not registered. Skipping chat notification.")
            return
        }

        val chatNotification = params?.chatNotification
        // A null params, or a notification addressed to a different userId, is dropped; the ids
        // are compared as strings.
        if (chatNotification == null || chatNotification.userId != userId) {
            // Skip chat notification if user is not the recipient
            logDebug("User is not recipient. Skipping chat notification.")
            return
        }

        if (ApiClientFactory.getCurrentChatId() == chatNotification.id) {
            // Skip chat notification if user has same chat window opened
            logDebug("Chat screen is opened. Skipping chat notification.")
            return
        }

        // Make sure the notification channel exists before posting
        createChannel()

        // Only building and notifying run on the main dispatcher; the checks and channel creation
        // above run on whatever dispatcher called execute.
        withContext(Dispatchers.Main) {
            postNotification(chatNotification)
        }
    }

    private fun postNotification(chatNotification: ChatNotification) {
        val notification = buildNotification(chatNotification)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The tag is the channel id string and the numeric id is the hash code of the chat id, so
        // a later message for the same chat replaces this notification instead of adding a second
        // one.
        notificationManager.notify(
            context.getString(R.string.shake_sdk_chat_notifications_channel_id),
            chatNotification.id.hashCode(),
            notification,
        )
    }

    /**
     * Called before every post, so the channel exists by the time notify runs.
     */
    private fun createChannel() {
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.setShowBadge(false)
        channel.importance = NotificationManager.IMPORTANCE_HIGH
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.createNotificationChannel(channel)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun buildNotification(chatNotification: ChatNotification): Notification {
        // The same hash code is the request code for both PendingIntents and is also the
        // notification id; for example, two messages for ticket id "abc" both use "abc".hashCode()
        // and so share one slot.
        val requestCode = Integer.valueOf(chatNotification.id.hashCode())
        val intent = Intent(context, ChatLauncherActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra(
            "ticket_id",
            chatNotification.id
        )
        intent.putExtra(
            "user_id",
            chatNotification.userId
        )
        intent.putExtra(
            "message",
            chatNotification.message
        )
        intent.putExtra(
            "ticket_title",
            chatNotification.title
        )
        // A random action makes every Intent unequal under Intent equality, so the system creates
        // a new PendingIntent instead of matching an earlier one with the same request code and
        // old extras.
        intent.action = Math.random().toString()

        val pendingFlags = PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            pendingFlags
        )

        // Direct reply
        val intentForReply = Intent(context, NotificationReceiver::class.java)
        intentForReply.putExtra(
            "ticket_id",
            chatNotification.id
        )

        // The reply text reaches NotificationReceiver under the key key_text_reply.
        val remoteInput: RemoteInput = RemoteInput.Builder("key_text_reply").run {
            build()
        }

        // From Android 12 a PendingIntent must declare its mutability; the reply intent is mutable
        // so the system can fill in the RemoteInput text, and FLAG_UPDATE_CURRENT refreshes the
        // ticket_id extra on a reused PendingIntent.
        val pendingFlagsReply =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        val pendingIntentForReply =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intentForReply,
                pendingFlagsReply
            )

        val replyAction =
            NotificationCompat.Action.Builder(
                R.drawable.shake_sdk_ic_invoke_report_icon,
                context.getString(
                    R.string.shake_sdk_direct_reply_label
                ),
                pendingIntentForReply
            ).addRemoteInput(remoteInput).build()

        val builder = NotificationCompat.Builder(context, channelId)

        // Load notification icon from metadata and then find the resource
        val notificationIcon = MetaDataReader.readInt(
            context,
            "com.syvinor.chat_notification_icon"
        )
        // A resource id given in manifest metadata overrides the built-in chat icon; readInt
        // returning null means no such entry exists.
        val iconRes = if (notificationIcon != null) {
            notificationIcon
        } else {
            R.drawable.shake_sdk_ic_notification_chat_message
        }

        // Load chat title from metadata and then find the string resource
        val chatTitle = MetaDataReader.readInt(
            context,
            "com.syvinor.chat_notification_title"
        )
        val titleRes = if (chatTitle != null) {
            chatTitle
        } else {
            R.string.shake_sdk_notification_sender_name
        }

        // Every message is attributed to this one sender, named from the metadata title resource
        // or from the default string.
        val sender = Person.Builder()
            .setKey("operatorId")
            .setName(context.getString(titleRes))
            .build()

        // Find active notification and if not found, then create new one
        val messageStyle = findActiveNotification(context, chatNotification.id)
            ?: NotificationCompat.MessagingStyle(sender).let {
                it.conversationTitle = chatNotification.title
                it.isGroupConversation = true
                it
            }

        messageStyle.addMessage(chatNotification.message, System.currentTimeMillis(), sender)

        builder
            .setContentIntent(pendingIntent)
            .setSmallIcon(iconRes)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(messageStyle)
        builder.addAction(replyAction)

        return builder.build()
    }

    /**
     * Matches on the numeric id alone, which is the hash code of notificationId; returns null when
     * no active notification has that id or when no messaging style can be extracted from it.
     */
    private fun findActiveNotification(
        context: Context,
        notificationId: String
    ): NotificationCompat.MessagingStyle? {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications

        // Return if one of the active notifications match the given notificationId
        return activeNotifications
            .firstOrNull { notification ->
                notification.id == notificationId.hashCode()
            }
            ?.notification
            ?.let { notification ->
                NotificationCompat.MessagingStyle
                    .extractMessagingStyleFromNotification(notification)
            }
    }

    data class Params(val chatNotification: ChatNotification)
}
