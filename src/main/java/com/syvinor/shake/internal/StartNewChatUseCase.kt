/*
 * Starts a chat by sending a report as a ticket. The message becomes both a title custom field and
 * the chat message, and the report is tagged chat. The tickets are then fetched again to confirm
 * that the new ticket exists before its id is returned.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class StartNewChatUseCase(
    private val ticketRepository: ChatRepository,
    private val sendShakeReportUseCase: ShakeReportUseCase,
    private val fetchTicketsUseCase: FetchTicketsUseCase
) : UseCase2<StartNewChatUseCase.Params, String>() {

    override suspend fun execute(params: Params?): String {
        if (params == null) throw Exception("Params not provided")
        val shakeReport = params.shakeReport
        val titleField = CustomField("title", "Title", params.message)
        shakeReport.userReported = true
        // Replaces any custom fields already on the report with just the title.
        shakeReport.customFields = listOf(titleField)
        shakeReport.chatMessage = params.message
        shakeReport.tags.add("chat")
        val ticketId = sendShakeReportUseCase.execute(ShakeReportUseCase.Params(shakeReport))
        fetchTicketsUseCase.executeSync()
        // Throws if the fetch did not bring the ticket into the repository, even though the report
        // was already sent.
        ticketRepository.getTicket(ticketId)
            ?: throw Exception("Ticket not fetched")
        return ticketId
    }

    data class Params(
        val shakeReport: ShakeReport,
        val message: String
    )
}
