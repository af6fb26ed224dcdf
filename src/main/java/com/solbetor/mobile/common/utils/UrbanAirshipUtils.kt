package com.solbetor.mobile.common.utils

import com.urbanairship.Cancelable
import com.urbanairship.UAirship
import com.urbanairship.messagecenter.InboxListener
import com.urbanairship.messagecenter.MessageCenter
import javax.inject.Inject

/** The Airship message center's inbox as the app's screens use it. */
class UrbanAirshipUtils @Inject constructor() {
    private val inbox get() = MessageCenter.shared().inbox

    fun getUnReadMessageCount() = inbox.unreadCount

    fun getTotalMessageCount() = inbox.count

    /** The inbox's unread messages (the drawer's badge), told to [listener] as they change. */
    fun getMessageCount() = inbox.unreadCount

    fun addMessageCenterListener(listener: InboxListener) = inbox.addListener(listener)

    fun removeMessageCenterListener(listener: InboxListener) = inbox.removeListener(listener)

    /** Fetches the inbox again; [onRefreshed] runs on the main thread once it is in. */
    fun scheduleUnreadCountRefresh(onRefreshed: () -> Unit): Cancelable = inbox.fetchMessages { onRefreshed() }

    /** This install's Airship channel, and the named user the app gave Airship (null until named). */
    fun getChannelId(): String? = UAirship.shared().channel.id

    fun getNamedUserId(): String? = UAirship.shared().namedUser.id

    /** Airship names this user by the signed-in member's id, none once signed out (AuthenticationReceiver). */
    fun updateRegistration() {
        UAirship.shared().namedUser.id = com.solbetor.mobile.common.di.ServiceLocator.getInstance().dataManagerDelegate.memberId
    }

    /** Marks every unread message read. */
    fun clearUnreadMessages() = inbox.markMessagesRead(inbox.unreadMessages.map { it.messageId }.toSet())

    /** The keys of the intents that open an inbox message. */
    object Keys {
        @JvmStatic fun messageIdExtraKey() = "message_id"

        /** The action of a view-message intent whose data is "message:<id>". */
        @JvmStatic fun viewMessageAction() = "com.urbanairship.VIEW_RICH_PUSH_MESSAGE"
    }
}
