package com.syvinor.shake.internal

import android.app.Application
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.domain.models.ShakeReport

/**
 * Builds the view-model factories for each screen. The Application comes from ApiClientFactory and
 * every other dependency from ServiceLocator, each fetched at the moment the method is called.
 */
internal object UseCaseFactory {
    fun createInitUseCase(): TicketViewModelFactory {
        return TicketViewModelFactory(
            application = ApiClientFactory.getApplication(),
            ticketItemMapper = ServiceLocator.getTicketItemMapper(),
            ticketMessageItemMapper = ServiceLocator.getTicketItemMapper2(),
            fetchTicketsUseCase = ServiceLocator.getFetchTicketsUseCase(),
            getTicketsUseCase = ServiceLocator.getGetTicketsUseCase(),
            observePendingTicketsUseCase = ServiceLocator.getObservePendingTicketsUseCase(),
            userFlowUseCase = ServiceLocator.getUserFlowUseCase(),
            submitNewTicketUseCase = ServiceLocator.getSubmitNewTicketUseCase()
        )
    }

    /**
     * ticketId is forwarded as given, with no check here for empty or unknown ids.
     */
    fun createTicketUseCase(
        ticketId: String
    ): TicketViewModelFactory2 {
        return TicketViewModelFactory2(
            application = ApiClientFactory.getApplication(),
            ticketId = ticketId,
            chatMessageItemMapper = ServiceLocator.getChatMessageMapper(),
            ticketMessageItemMapper = ServiceLocator.getChatMessageMapper2(),
            observeTicketUseCase = ServiceLocator.getObserveTicketUseCase(),
            observeChatMessagesUseCase = ServiceLocator.getObserveChatMessagesUseCase(),
            chatParticipantsSource = ServiceLocator.getChatParticipantsSource(),
            hasUnreadTicketsUseCase = ServiceLocator.getHasUnreadTicketsUseCase(),
            chatNotificationCanceller = ServiceLocator.getChatNotificationCanceller(),
            sendChatMessageUseCase = ServiceLocator.getSendChatMessageUseCase(),
            syncChatMessageUseCase = ServiceLocator.getSyncChatMessageUseCase(),
            sendReadReceiptUseCase = ServiceLocator.getSendReadReceiptUseCase(),
            fetchTicketsUseCase = ServiceLocator.getFetchTicketsUseCase()
        )
    }

    /**
     * type and items are passed straight through without validation.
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

    fun createCacheUseCase(): ViewModelFactory2 {
        return ViewModelFactory2(
            ApiClientFactory.getApplication(),
        )
    }

    fun createFormReportUseCase(
        shakeReport: ShakeReport
    ): ReportViewModelFactory3 {
        // The form is taken from the report configuration as it is when this is called, so a
        // configuration replaced later does not reach a factory already built.
        return ReportViewModelFactory3(
            ApiClientFactory.getApplication(),
            shakeReport,
            ApiClientFactory.getReportConfiguration().shakeForm,
            ServiceLocator.getReportFiller(),
            ServiceLocator.getAttachmentFactory(),
            ServiceLocator.getHasUnreadTicketsUseCase(),
        )
    }

    fun createScreenshotUseCase(
        shakeReport: ShakeReport
    ): ShakeReportViewModelFactory {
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
        return ReportViewModelFactory(
            ApiClientFactory.getApplication(),
            shakeReport,
            ServiceLocator.getStartNewChatUseCase(),
            ServiceLocator.getHasUnreadTicketsUseCase(),
            ServiceLocator.getUserFlowUseCase(),
        )
    }
}
