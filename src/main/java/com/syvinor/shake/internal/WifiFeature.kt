/*
 * Implements ChatRepository on top of a local store, a remote API and a mapper. Remote ticket
 * syncs are mapped into local rows, and the observe flows read those rows back and map them into
 * domain models. An outgoing chat message is first stored locally, then sent: on success the local
 * row is replaced by the server's copy, and on failure it is flagged failed so retryChatMessage
 * can resend it by id. Read receipts mark messages read locally before the API call and record
 * whether that call succeeded. Most suspend methods switch to Dispatchers.IO and swallow
 * exceptions, returning empty or zero values.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.MultipartFactory
import com.syvinor.shake.report.ReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.util.UUID

internal class WifiFeature(
    private val db: ShakeLocalStore,
    private val api: ApiService,
    private val mapper: TicketMapper2
) : ChatRepository {

    /**
     * An API failure for one ticket is caught inside sendTicketReadReceipt, so the loop goes on to
     * the next unsynced ticket; the outer catch covers errors that escape that method, such as the
     * store query itself.
     */
    override suspend fun syncReadReceipts(token: String): Unit = withContext(Dispatchers.IO) {
        try {
            val unsyncedTickets = db.getUnsyncedTickets()
            unsyncedTickets.forEach {
                sendTicketReadReceipt(token, it)
            }
        } catch (ignored: Exception) {
        }
    }

    override suspend fun hasTickets(): Boolean {
        return db.getTickets().isNotEmpty() ?: false
    }

    override fun uploadCrashFile(crashFile: File): Call<ResponseBody> {
        val crashFilePart = MultipartFactory.createPart(crashFile)
        return api.uploadCrashReport(crashFilePart)
    }

    /**
     * Stores tickets, participants and messages from one sync response, then builds notifications
     * from the response itself rather than from the store. Any exception, including one thrown
     * partway through the inserts, yields an empty list.
     */
    override suspend fun fetchTickets(token: String, since: Long): List<ChatNotification> {
        return withContext(Dispatchers.IO) {

            try {
                // A since of 0 or below is sent as null. For example, since = 0 requests without a
                // timestamp, while since = 5001 is passed through unchanged.
                val timestamp = if (since > 0L) since else null
                val fetchTicketsResponse = api.syncTickets(token, timestamp)

                val dbTickets = mapper.toDbTickets(fetchTicketsResponse.tickets ?: emptyList())
                val dbMessages =
                    mapper.flattenToDbChatMessages(fetchTicketsResponse.tickets ?: emptyList())
                val dbParticipants =
                    mapper.toDbChatParticipants(fetchTicketsResponse.participants ?: emptyList())

                db.insertTickets(dbTickets)
                db.insertChatParticipants(dbParticipants)
                db.insertChatMessages(dbMessages)

                // Only tickets in this response that have an unread message produce a
                // notification.
                return@withContext toChatNotifications(fetchTicketsResponse)
            } catch (ignored: Exception) {
                return@withContext emptyList()
            }
        }
    }

    /**
     * Writes the message locally, adjusts the ticket's last activity, then sends it through
     * retryChatMessage, so the first send and later retries share one path.
     */
    override suspend fun sendChatMessage(token: String, ticketId: String, message: String) {
        withContext(Dispatchers.IO) {
            try {
                val sdkParticipant = db
                    .getChatParticipants()
                    .find { it.role == "MOBILE_SDK" }
                // With no participant whose role is MOBILE_SDK, the message is stored with an
                // empty sender id.
                val sdkParticipantId = sdkParticipant?.id ?: ""
                // This random id keys the local row until sendChatMessageRequest replaces that row
                // with the server's copy.
                val messageId = UUID.randomUUID().toString()
                val unsentMessage = DbChatMessage(
                    messageId,
                    message,
                    0,
                    0,
                    1,
                    ticketId,
                    DateUtils.formatNow(),
                    sdkParticipantId
                )
                // Mutates the message in place, so it must run before the insert for the stored
                // row to carry any corrected timestamp.
                fixMessageTimestamp(unsentMessage)
                db.insertChatMessage(unsentMessage)
                // Runs before the network call, so the ticket reflects the pending message even if
                // sending fails.
                updateLastMessageTimestamp(ticketId)

                retryChatMessage(token, messageId)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Compares the parsed ticket last activity with the parsed message timestamp and, when the
     * ticket is later, moves the message to one unit after it. If either value parses to 0,
     * nothing changes, and any exception leaves the message untouched.
     */
    private fun fixMessageTimestamp(message: DbChatMessage) {
        try {
            val ticketTimestampFormatted =
                DateUtils.parseTimestamp(db.getTicket(message.ticketId!!)!!.lastActivity ?: "")
            val messageTimestampFormatted =
                DateUtils.parseTimestamp(message.timestamp ?: "")

            // A new message must not sort before the ticket's last activity
            if (ticketTimestampFormatted != 0L && messageTimestampFormatted != 0L) {
                // For example, a ticket at 1000 and a message at 990 give the message
                // formatTimestamp(1001).
                if (ticketTimestampFormatted > messageTimestampFormatted) {
                    val correctedMessageTimestamp =
                        DateUtils.formatTimestamp(ticketTimestampFormatted + 1L)
                    message.timestamp = correctedMessageTimestamp
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Loads the message from the store by id, so it works both for a freshly inserted message and
     * for one previously flagged failed. An unknown id throws at the null assertion and is
     * ignored.
     */
    override suspend fun retryChatMessage(token: String, messageId: String) {
        withContext(Dispatchers.IO) {
            try {
                val message = db.getChatMessage(messageId)!!
                sendChatMessageRequest(token, message)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Sends a receipt only when at least one message of the ticket still has read == 0. A missing
     * ticket throws at the null assertion and nothing is sent.
     */
    override suspend fun sendReadReceipt(token: String, ticketId: String) {
        withContext(Dispatchers.IO) {
            try {
                val ticket = db.getTicket(ticketId)!!
                val messages = db.getChatMessagesForTicket(ticketId)
                val allMessagesRead = messages.none { it.read == 0 }

                if (!allMessagesRead) {
                    sendTicketReadReceipt(token, ticket)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Messages are marked read locally before the API call, so they stay read even if the call
     * fails. The synced flag records the outcome, which lets syncReadReceipts try again later. A
     * null id or type becomes an empty string.
     */
    private suspend fun sendTicketReadReceipt(token: String, dbTicket: DbTicket) {
        withContext(Dispatchers.IO) {
            val ticketId = dbTicket.id ?: ""
            val ticketType = dbTicket.type ?: ""
            try {
                db.markChatMessagesRead(ticketId)
                val readTicket = ReadTicketRequest(ticketId, ticketType)
                api.readTicket(token, readTicket)
                db.updateTicketSyncedRead(ticketId, true)
            } catch (ignored: Exception) {
                db.updateTicketSyncedRead(ticketId, false)
            }
        }
    }

    /**
     * A null report type returns null. The feedback check runs first, so a type accepted by both
     * checks is sent as feedback. Any other type returns null.
     */
    override fun sendReport(shakeReport: ShakeReport): Call<ResponseBody>? {
        val reportType = shakeReport.reportType ?: return null
        return when {
            ReportType.isFeedbackReport(reportType) -> {
                api.sendShakeReport(ApiClientFactory.client(), shakeReport)
            }
            ReportType.isCrashReport(reportType) -> {
                api.sendCrashReport(ApiClientFactory.client(), shakeReport)
            }
            else -> null
        }
    }

    override fun uploadAttachment(file: File): Call<RemoteUrl> {
        return api.uploadFile(MultipartFactory.createPart(file))
    }

    /**
     * Parses the last activity of the first ticket the store returns. With no tickets, an
     * unparsable value or an exception, the result is 0, which fetchTickets turns into a request
     * without a timestamp.
     */
    override suspend fun getLastActivityTimestamp(): Long? {
        return withContext(Dispatchers.IO) {
            try {
                val lastActivityParsed = DateUtils.parseTimestamp(
                    db.getTickets().firstOrNull()?.lastActivity ?: ""
                )

                // Start just after the latest ticket activity
                if (lastActivityParsed != 0L) {
                    // For example, a last activity that parses to 5000 returns 5001.
                    lastActivityParsed + 1L
                } else {
                    0L
                }
            } catch (ignored: Exception) {
                0L
            }
        }
    }

    /**
     * On success, the server's message replaces the local row keyed by the local id. On failure,
     * the row is reloaded and reinserted with failed = 1. If that reload finds nothing, the
     * exception reaches the calling method's catch.
     */
    private suspend fun sendChatMessageRequest(token: String, message: DbChatMessage) {
        withContext(Dispatchers.IO) {
            val messageId = message.id ?: ""
            try {
                val ticketId = message.ticketId ?: ""
                val messageBody = message.body ?: ""
                val ticketType = db.getTicket(message.ticketId!!)!!.type ?: ""
                val replyTicketRequest = ReplyTicketRequest(ticketId, ticketType, messageBody)
                val apiChatMessage = api.replyTicket(token, replyTicketRequest)

                val dbChatMessage = mapper.toDbChatMessage(apiChatMessage, ticketId)
                db.replaceChatMessage(messageId, dbChatMessage)
                updateLastMessageTimestamp(ticketId)
            } catch (ignored: Exception) {
                val dbChatMessage = db.getChatMessage(messageId)!!
                dbChatMessage.failed = 1
                db.insertChatMessage(dbChatMessage)
            }
        }
    }

    /**
     * Treats the last message the store returns for the ticket as the latest one. A null timestamp
     * throws at the assertion and leaves last activity unchanged.
     */
    private fun updateLastMessageTimestamp(ticketId: String) {
        try {
            val lastMessage = db.getChatMessagesForTicket(ticketId).lastOrNull()
            if (lastMessage != null) {
                db.updateTicketLastActivity(ticketId, lastMessage.timestamp!!)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * flowOn moves the store emission and the mapping upstream of it onto Dispatchers.IO;
     * collectors receive results on their own context.
     */
    override fun observeAllMessages(): Flow<List<ChatMessage>> {
        return db.observeAllChatMessages()
            .map { mapper.toChatMessages(it) }
            .flowOn(Dispatchers.IO)
    }

    override fun observeParticipants(): Flow<List<ChatParticipant>> {
        return db.observeChatParticipants()
            .map { mapper.toChatParticipants(it) }
            .flowOn(Dispatchers.IO)
    }

    override fun observeMessages(ticketId: String): Flow<List<ChatMessage>> {
        return db.observeChatMessagesForTicket(ticketId)
            .map { mapper.toChatMessages(it) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * On every emission, each ticket's read flag is recomputed from a fresh store query, one query
     * per ticket. A ticket counts as read when none of its messages has read == 0, so a ticket
     * with no messages is read.
     */
    override fun observeTickets(): Flow<List<Ticket>> {
        return db.observeTickets()
            .map { mapper.toTickets(it) }
            .map { tickets ->
                tickets.forEach { ticket ->
                    val ticketMessages = db.getChatMessagesForTicket(ticket.id!!)
                    val allMessagesRead = ticketMessages.none { it.read == 0 }
                    ticket.read = allMessagesRead
                }
                tickets
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * filterNotNull means a missing or deleted ticket emits nothing rather than null. The read
     * flag is recomputed with the same rule as in observeTickets.
     */
    override fun observeTicket(ticketId: String): Flow<Ticket> {
        return db.observeTicket(ticketId)
            .filterNotNull()
            .map { mapper.toTicket(it) }
            .map { ticket ->
                val ticketMessages = db.getChatMessagesForTicket(ticket.id!!)
                val allMessagesRead = ticketMessages.none { it.read == 0 }
                ticket.read = allMessagesRead
                ticket
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Unlike the sync methods, this read runs on the caller's dispatcher.
     */
    override suspend fun getTicket(ticketId: String): Ticket? {
        return db.getTicket(ticketId)?.let { mapper.toTicket(it) }
    }

    override suspend fun clearChatData() {
        db.clearChatData()
    }

    override suspend fun clearTickets() {
        db.clearTickets()
    }

    override suspend fun clearAll() {
        db.clearAll()
    }

    /**
     * Makes one notification per ticket that has an unread message, taking its text from the first
     * unread message. Tickets with no messages or only read messages are skipped, and a null
     * ticket list gives an empty result.
     */
    private fun toChatNotifications(fetchTicketsResponse: FetchTicketsResponse): List<ChatNotification> {
        return fetchTicketsResponse.tickets?.mapNotNull { ticket ->
            val firstUnreadMessage = ticket.messages?.firstOrNull { !it.isRead }
            if (firstUnreadMessage != null) {
                ChatNotification(
                    ticket.id ?: "",
                    title = ticket.title ?: "",
                    message = firstUnreadMessage.message ?: ""
                )
            } else {
                null
            }
        } ?: emptyList()
    }
}
