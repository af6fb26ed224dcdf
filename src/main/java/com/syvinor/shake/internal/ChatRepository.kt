/*
 * Declares the SDK's ticket and chat data access. Suspend calls reach the server for tickets,
 * messages, read receipts, the last activity time and data clearing. Retrofit Calls cover crash
 * files, reports and attachments, and are run by the caller. The Flow methods give streams of
 * stored tickets, messages and participants to collect. Every call that takes a token needs the
 * caller to supply it.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File

/**
 * Ticket and chat access. The Flow methods return streams to collect; the suspend functions must
 * be called from a coroutine. (Kotlin again: the decompiled Java form took Continuations.)
 */
interface ChatRepository {
    suspend fun syncReadReceipts(token: String)
    suspend fun hasTickets(): Boolean
    /**
     * The Call is returned unexecuted, so the caller chooses whether to run it synchronously or
     * enqueue it.
     */
    fun uploadCrashFile(crashFile: File): Call<ResponseBody>
    suspend fun fetchTickets(token: String, since: Long): List<ChatNotification>
    suspend fun sendChatMessage(token: String, ticketId: String, message: String)
    suspend fun retryChatMessage(token: String, messageId: String)
    suspend fun sendReadReceipt(token: String, ticketId: String)
    /**
     * Nullable: ReportManager treats a null Call the same as a failed send.
     */
    fun sendReport(shakeReport: ShakeReport): Call<ResponseBody>?
    fun uploadAttachment(file: File): Call<RemoteUrl>
    /**
     * Nullable: a null result means the repository has no timestamp to give.
     */
    suspend fun getLastActivityTimestamp(): Long?
    fun observeAllMessages(): Flow<List<ChatMessage>>
    fun observeParticipants(): Flow<List<ChatParticipant>>
    fun observeMessages(ticketId: String): Flow<List<ChatMessage>>
    fun observeTickets(): Flow<List<Ticket>>
    /**
     * Unlike getTicket, this yields a Ticket stream with no null case in its type.
     */
    fun observeTicket(ticketId: String): Flow<Ticket>
    suspend fun getTicket(ticketId: String): Ticket?
    suspend fun clearChatData()
    suspend fun clearTickets()
    suspend fun clearAll()
}
