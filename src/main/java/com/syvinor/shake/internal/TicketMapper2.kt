/*
 * Converts tickets, chat messages and participants between API, database and domain models. API
 * data goes into database rows during a sync. Those rows are mapped to domain objects for display,
 * and integer flags become booleans. Each list method maps its items through the single-item
 * version, so the per-item rules hold for lists too. Only toTicket uses the injected
 * TimeCalculator, and it turns the stored last-activity string into a time frame each time a
 * ticket is read.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.ApiChatMessage
import com.syvinor.shake.internal.data.api.models.ApiChatParticipant
import com.syvinor.shake.internal.data.api.models.ApiTicket
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketMapper2(private val timeCalculator: TimeCalculator) {

    /**
     * Ticket's last activity is thus:
     * - last message created date
     *   - ticket created date (if there are no messages)
     */
    private fun buildLastActivity(ticket: ApiTicket): String {
        var lastActivity: String? = null

        // Messages are compared by their created strings, with a null date counted as empty.
        // Whichever string sorts last wins, so this follows time order only when all dates share
        // one fixed format.
        ticket.messages?.maxByOrNull {
            it.created ?: ""
        }.let {
            lastActivity = it?.created
        }

        // This covers a ticket with no messages, and one whose winning message has a null created
        // date. Both fall back to the ticket time, or to an empty string.
        if (lastActivity == null) {
            lastActivity = ticket.time ?: ""
        }

        // This never throws, because the branch above always assigns a non-null value.
        return lastActivity!!
    }

    private fun screenshotUrl(ticket: ApiTicket): String? {
        if (ticket.screenshot == null) {
            return null
        }
        // The match is case-sensitive. Any URL containing the marker is stored as null, so it is
        // treated as having no screenshot.
        return if (ticket.screenshot!!.contains(
                "screenshot_not_available",
                ignoreCase = false
            )
        ) {
            return null
        } else {
            return ticket.screenshot
        }
    }

    fun toTicket(dbTicket: DbTicket): Ticket {
        val timeFrame = timeCalculator.calculateTimeFrame(
            dbTicket.lastActivity
        )

        return Ticket(
            id = dbTicket.id,
            screenshot = dbTicket.screenshot,
            timeFrame = timeFrame.toString(),
            timestamp = dbTicket.time,
            title = dbTicket.title,
            type = dbTicket.type,
        )
    }

    fun toDbTicket(apiTicket: ApiTicket): DbTicket {
        val screenshotUrl = screenshotUrl(apiTicket)
        val lastActivity = buildLastActivity(apiTicket)

        return DbTicket(
            id = apiTicket.id,
            screenshot = screenshotUrl,
            time = apiTicket.time,
            title = apiTicket.title,
            type = apiTicket.type,
            lastActivity = lastActivity,
            syncedRead = 1
        )
    }

    fun toChatMessages(dbChatMessages: List<DbChatMessage>): List<ChatMessage> {
        return dbChatMessages.map {
            toChatMessage(it)
        }
    }

    fun toDbChatMessage(apiChatMessage: ApiChatMessage, ticket: String): DbChatMessage {
        return DbChatMessage(
            id = apiChatMessage.id,
            body = apiChatMessage.message,
            synced = 1,
            read = if (apiChatMessage.isRead) 1 else 0,
            ticketId = ticket,
            timestamp = apiChatMessage.created,
            senderId = apiChatMessage.userId
        )
    }

    fun flattenToDbChatMessages(apiTickets: List<ApiTicket>): List<DbChatMessage> {
        return apiTickets.flatMap {
            toDbChatMessages(it)
        }
    }

    fun toDbTickets(apiTickets: List<ApiTicket>): List<DbTicket> {
        return apiTickets.map {
            toDbTicket(it)
        }
    }

    /**
     * Only a stored value of exactly 1 becomes true. Any other integer maps to false.
     */
    fun toChatMessage(dbTicket: DbChatMessage): ChatMessage {
        return ChatMessage(
            id = dbTicket.id,
            body = dbTicket.body,
            synced = dbTicket.synced == 1,
            failed = dbTicket.failed == 1,
            ticketId = dbTicket.ticketId,
            timestamp = dbTicket.timestamp,
            senderId = dbTicket.senderId,
            read = dbTicket.read == 1
        )
    }

    fun toDbChatParticipant(apiChatParticipant: ApiChatParticipant): DbChatParticipant {
        return DbChatParticipant(
            id = apiChatParticipant.id,
            name = apiChatParticipant.name,
            role = apiChatParticipant.role
        )
    }

    fun toChatParticipant(dbChatParticipant: DbChatParticipant): ChatParticipant {
        return ChatParticipant(
            id = dbChatParticipant.id,
            name = dbChatParticipant.name,
            role = dbChatParticipant.role
        )
    }

    fun toDbChatMessages(apiTicket: ApiTicket): List<DbChatMessage> {
        // A ticket with null messages yields an empty list. A null ticket id gives its messages an
        // empty ticket id.
        return (apiTicket.messages ?: listOf()).map {
            this.toDbChatMessage(it, apiTicket.id ?: "")
        }
    }

    fun toDbChatParticipants(apiChatParticipants: List<ApiChatParticipant>): List<DbChatParticipant> {
        return apiChatParticipants.map {
            toDbChatParticipant(it)
        }
    }

    fun toChatParticipants(dbChatParticipants: List<DbChatParticipant>): List<ChatParticipant> {
        return dbChatParticipants.map {
            toChatParticipant(it)
        }
    }

    fun toTickets(dbTickets: List<DbTicket>): List<Ticket> {
        return dbTickets.map {
            toTicket(it)
        }
    }

}
