/*
 * Declares the local reads and writes for tickets, chat, the user and activity events, plus two
 * default methods that clear chat and ticket data in a fixed order. Only the observe methods
 * return Flow; the others return or change data directly, and the shown event recorders call their
 * inserts from a new thread.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import kotlinx.coroutines.flow.Flow

/** The SDK's local store: tickets, chat, the user and the activity-history events (ShakeDatabase). */
interface ShakeLocalStore {
    fun getTickets(): List<DbTicket>
    fun getUnsyncedTickets(): List<DbTicket>
    /**
     * Returns null when no ticket has that id.
     */
    fun getTicket(ticketId: String): DbTicket?
    fun observeTickets(): Flow<List<DbTicket>>
    fun observeTicket(ticketId: String): Flow<DbTicket?>
    fun insertTickets(tickets: List<DbTicket>)
    fun clearTickets()
    fun updateTicketSyncedRead(ticketId: String, syncedRead: Boolean)
    fun updateTicketLastActivity(ticketId: String, lastActivity: String)
    /**
     * Null means no user is stored.
     */
    fun getUser(): DbUser?
    fun observeUser(): Flow<DbUser?>
    fun deleteUser()
    fun insertUser(user: DbUser)
    fun observeAllChatMessages(): Flow<List<DbChatMessage>>
    fun observeChatMessagesForTicket(ticketId: String): Flow<List<DbChatMessage>>
    fun getChatMessagesForTicket(ticketId: String): List<DbChatMessage>
    fun getChatMessage(messageId: String): DbChatMessage?
    fun insertChatMessages(chatMessages: List<DbChatMessage>)
    fun insertChatMessage(chatMessage: DbChatMessage)
    /**
     * Deletes by id and inserts the new message in one call, so the new message need not share the
     * old id.
     */
    fun replaceChatMessage(messageIdToDelete: String, newMessage: DbChatMessage)
    /**
     * Works on one ticket's messages, chosen by ticket id.
     */
    fun markChatMessagesRead(ticketId: String)
    fun clearChatMessages()
    fun observeChatParticipants(): Flow<List<DbChatParticipant>>
    fun insertChatParticipants(chatParticipants: List<DbChatParticipant>)
    fun getChatParticipants(): List<DbChatParticipant>
    fun clearChatParticipants()
    /**
     * Events are inserted one at a time; only console log events arrive as a list.
     */
    fun insertTouchEvent(touchEvent: TouchEvent)
    fun insertNetworkRequest(networkRequest: NetworkRequest)
    fun insertActivityEvent(activityEvent: ActivityEvent)
    fun insertSystemEvent(systemEvent: SystemEvent)
    fun insertLogEvent(logEvent: LogEvent)
    fun insertNotificationEvent(notificationEventResource: NotificationEventResource)
    fun insertConsoleLogEvents(consoleLogEvents: List<ConsoleLogEvent>)
    /**
     * Each read returns every stored event of one kind; clearConsoleLogEvents is the only clear
     * for these kinds.
     */
    fun getTouchEvents(): List<TouchEvent>
    fun getNetworkRequests(): List<NetworkRequest>
    fun getActivityEvents(): List<ActivityEvent>
    fun getSystemEvents(): List<SystemEvent>
    fun getLogEvents(): List<LogEvent>
    fun getNotificationEvents(): List<NotificationEventResource>
    fun getConsoleLogEvents(): List<ConsoleLogEvent>
    fun clearConsoleLogEvents()

    /** Chat messages and participants. */
    fun clearChatData() {
        // Messages are cleared before participants.
        clearChatMessages()
        clearChatParticipants()
    }

    /** Tickets and their chats. */
    fun clearAll() {
        // Leaves the user and the activity-history events in place.
        clearTickets()
        clearChatData()
    }
}
