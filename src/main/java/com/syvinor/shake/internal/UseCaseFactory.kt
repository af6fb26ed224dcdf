/*
 * Builds a fresh factory object for a screen, passing in the Application from ApiClientFactory and
 * dependencies from ServiceLocator, plus any ticket id, item list or ShakeReport the caller
 * supplies. Nothing is cached here: each call constructs a new factory, so whether screens share a
 * dependency depends on what ServiceLocator returns. Every method except createInitUseCase and
 * createCacheUseCase also passes the HasUnreadTickets use case.
 */
package com.syvinor.shake.internal

import android.app.Application
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.domain.models.ShakeReport

internal object UseCaseFactory {
    /**
     * Arguments are positional, so their order must match the factory's constructor;
     * fetchTicketsUseCase is read as a property, while the others come from getters.
     */
    fun createInitUseCase(): TicketViewModelFactory {
        return TicketViewModelFactory(
            ApiClientFactory.getApplication(),
            ServiceLocator.getTicketItemMapper(),
            ServiceLocator.getTicketItemMapper2(),
            ServiceLocator.fetchTicketsUseCase,
            ServiceLocator.getGetTicketsUseCase(),
            ServiceLocator.getObservePendingTicketsUseCase(),
            ServiceLocator.getUserFlowUseCase(),
            ServiceLocator.getSubmitNewTicketUseCase()
        )
    }

    fun createTicketUseCase(
        ticketId: String
    ): TicketViewModelFactory2 {
        // ticketId goes second and ties the factory to one chat; the fetchTicketsUseCase property
        // that createInitUseCase also uses is passed last.
        return TicketViewModelFactory2(
            ApiClientFactory.getApplication(),
            ticketId,
            ServiceLocator.getChatMessageMapper(),
            ServiceLocator.getChatMessageMapper2(),
            ServiceLocator.getObserveTicketUseCase(),
            ServiceLocator.getObserveChatMessagesUseCase(),
            ServiceLocator.getChatParticipantsSource(),
            ServiceLocator.getHasUnreadTicketsUseCase(),
            ServiceLocator.getChatNotificationCanceller(),
            ServiceLocator.getSendChatMessageUseCase(),
            ServiceLocator.getSyncChatMessageUseCase(),
            ServiceLocator.getSendReadReceiptUseCase(),
            ServiceLocator.fetchTicketsUseCase
        )
    }

    /**
     * type and items are passed through unchanged, and items is the caller's own ArrayList
     * reference.
     */
    fun createItemListUseCase(
        type: Int, items: ArrayList<DialogOptionData>
    ): ViewModelFactory {
        return ViewModelFactory(
            ApiClientFactory.getApplication(),
            type,
            items,
            ServiceLocator.getActivityHistoryDetailLogWriter(),
            ServiceLocator.getHasUnreadTicketsUseCase(),
        )
    }

    /**
     * Only the Application is passed; no ServiceLocator dependency is involved.
     */
    fun createCacheUseCase(): ViewModelFactory2 {
        return ViewModelFactory2(
            ApiClientFactory.getApplication(),
        )
    }

    fun createFormReportUseCase(
        shakeReport: ShakeReport
    ): ReportViewModelFactory3 {
        // The shakeForm of the current report configuration is read at call time and passed along
        // with the report.
        return ReportViewModelFactory3(
            ApiClientFactory.getApplication(),
            shakeReport,
            ApiClientFactory.getReportConfiguration().shakeForm,
            ServiceLocator.reportFiller,
            ServiceLocator.attachmentFactory,
            ServiceLocator.getHasUnreadTicketsUseCase(),
        )
    }

    fun createScreenshotUseCase(
        shakeReport: ShakeReport
    ): ShakeReportViewModelFactory {
        // The screenshot factory gets the activity history log writer, whereas
        // createItemListUseCase gets the detail log writer.
        return ShakeReportViewModelFactory(
            ApiClientFactory.getApplication(),
            shakeReport,
            ServiceLocator.getActivityHistoryLogWriter(),
            ServiceLocator.getHasUnreadTicketsUseCase(),
        )
    }

    fun createSubmitReportUseCase(
        shakeReport: ShakeReport
    ): ReportViewModelFactory2 {
        return ReportViewModelFactory2(
            ApiClientFactory.getApplication(),
            shakeReport,
            ServiceLocator.getGetUserUseCase(),
            ServiceLocator.getReportPreviewFormatter(),
            ServiceLocator.getHasUnreadTicketsUseCase(),
        )
    }

    fun createAttachmentUseCase(
        shakeReport: ShakeReport
    ): ReportViewModelFactory {
        // Unlike the other report factories, this one gets the start-new-chat and user-flow use
        // cases.
        return ReportViewModelFactory(
            ApiClientFactory.getApplication(),
            shakeReport,
            ServiceLocator.getStartNewChatUseCase(),
            ServiceLocator.getHasUnreadTicketsUseCase(),
            ServiceLocator.getUserFlowUseCase(),
        )
    }
}
