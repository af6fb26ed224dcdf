/*
 * Creates a ChatScreenViewModel for one ticket id, passing along the optional collaborators
 * captured at construction. The constructor arguments are positional and follow the order of the
 * factory's own parameters. Reordering either list without the other would hand a collaborator to
 * the wrong slot, or fail to compile where the types differ, no matter what the parameters are
 * named.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TicketViewModelFactory2(
    private val application: Application,
    private val ticketId: String,
    private val attachmentUploader: ChatMessageMapper?,
    private val messageSender: ChatMessageMapper2?,
    private val ticketSyncer: ObserveTicketUseCase?,
    private val closeTicketUseCase: ObserveChatMessagesUseCase?,
    private val reopenTicketUseCase: ChatParticipantsSource?,
    private val ticketReadReceiptUseCase: HasUnreadTicketsUseCase?,
    private val ticketListUseCase: ChatNotificationCanceller?,
    private val ticketDetailsUseCase: SendChatMessageUseCase?,
    private val ticketSettingsStore: SyncChatMessageUseCase?,
    private val sendReadReceiptUseCase: SendReadReceiptUseCase?,
    private val ticketDraftStore: FetchTicketsUseCase?
) : ViewModelProvider.Factory {

    /**
     * Accepts ChatScreenViewModel or any supertype of it, and throws for every other requested
     * class. The nullable collaborators are forwarded unchanged, so any null checks happen inside
     * the view model.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChatScreenViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChatScreenViewModel(
                application,
                ticketId,
                attachmentUploader,
                messageSender,
                ticketSyncer,
                closeTicketUseCase,
                reopenTicketUseCase,
                ticketReadReceiptUseCase,
                ticketListUseCase,
                ticketDetailsUseCase,
                ticketSettingsStore,
                sendReadReceiptUseCase,
                ticketDraftStore
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
