/*
 * Backs the chat screen for one ticket. Construction calls pollingJob's execute, clears that
 * ticket's notifications, starts collecting the ticket, message, participant and unread flows in
 * viewModelScope, and then publishes a first state. The latest messages and participants are
 * cached in fields. Every emission of either rebuilds the whole item list and posts it as a new
 * HomeState. Draft text is kept between calls: updateMessageDraft stores it and toggles
 * sendEnabled, and sendMessage later sends whatever it holds.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.helpers.EventLiveData
import kotlinx.coroutines.launch

/**
 * Every collaborator is nullable, and each call uses a safe call. A missing collaborator therefore
 * skips its step without an error, and a missing source flow never emits.
 */
internal class ChatScreenViewModel(
    application: Application,
    private val ticketId: String,
    private val mobileMessageMapper: ChatMessageMapper?,
    private val chatMessageMapper: ChatMessageMapper2?,
    private val ticketSource: ObserveTicketUseCase?,
    private val messageSource: ObserveChatMessagesUseCase?,
    private val participantSource: ChatParticipantsSource?,
    private val unreadTicketSource: HasUnreadTicketsUseCase?,
    private val clearNotificationsUseCase: ChatNotificationCanceller?,
    private val sendMessageUseCase: SendChatMessageUseCase?,
    private val syncMessageUseCase: SyncChatMessageUseCase?,
    private val markTicketReadUseCase: SendReadReceiptUseCase?,
    private val pollingJob: FetchTicketsUseCase?,
) : AndroidViewModel(application) {
    val ticket = MutableLiveData<Ticket>()
    val state = MutableLiveData<HomeState>()
    val sendEnabled = EventLiveData<Boolean>()
    val hasUnread = EventLiveData<Boolean>()
    /**
     * Both lists are read by buildMessageItems. Any code that changes either one must call
     * publishState, or the screen keeps showing stale items.
     */
    private var messages: List<ChatMessage> = ArrayList()
    private var participants: List<ChatParticipant> = ArrayList()
    private var draftMessage: String = ""

    init {
        cancelPollingJob()
        clearNotifications()
        observeTicket()
        observeChatMessages()
        observeChatParticipants()
        observeUnreadTickets()
        // This runs last and publishes from whatever the fields hold at that moment, so state has
        // a value even if no flow ever emits.
        publishState()
    }

    private fun cancelPollingJob() {
        pollingJob?.execute()
    }

    private fun clearNotifications() {
        viewModelScope.launch {
            clearNotificationsUseCase?.execute(
                ChatNotificationCanceller.Params(
                    ticketId = ticketId,
                ),
            )
        }
    }

    private fun markTicketRead() {
        viewModelScope.launch {
            markTicketReadUseCase?.execute(
                SendReadReceiptUseCase.Params(
                    ticketId = ticketId,
                ),
            )
        }
    }

    private fun observeChatMessages() {
        viewModelScope.launch {
            val flow =
                messageSource?.execute(
                    ObserveChatMessagesUseCase.Params(
                        ticketId = ticketId,
                    ),
                )
            // Each emission replaces the whole list, republishes, and launches a new read receipt.
            // That means one receipt per emission, not one per message.
            flow?.collect { latestMessages ->
                messages = latestMessages
                publishState()
                markTicketRead()
            }
        }
    }

    private fun observeChatParticipants() {
        viewModelScope.launch {
            val flow =
                participantSource?.execute()
            flow?.collect { latestParticipants ->
                participants = latestParticipants
                publishState()
            }
        }
    }

    private fun observeTicket() {
        viewModelScope.launch {
            val flow =
                ticketSource?.execute(
                    ObserveTicketUseCase.Params(
                        ticketId = ticketId,
                    ),
                )
            flow?.collect { value ->
                ticket.value =
                    value
            }
        }
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            val flow =
                unreadTicketSource?.execute(HasUnreadTicketsUseCase.Params(ticketId))
            flow?.collect { tickets ->
                hasUnread.setValue(tickets)
            }
        }
    }

    private fun publishState() {
        // A fresh HomeState is built on every call instead of mutating the posted one, so
        // observers always receive a new object.
        val nextState = HomeState()
        nextState.items.addAll(buildMessageItems())
        state.value = nextState
    }

    private fun buildMessageItems(): List<TagAnchor> {
        val items = ArrayList<TagAnchor>()
        for (message in messages) {
            val participant =
                participants.firstOrNull { it.id == message.senderId }
            val mobileAuthor =
                participant != null && participant.role == "MOBILE_SDK"
            val item =
                if (mobileAuthor) {
                    mobileMessageMapper?.toChatItem(message,onPressed = this::syncMessage)
                } else {
                    chatMessageMapper?.toBubbleModel(message)
                }
            // A null mapper or a null result drops the message, so the grouping pass below sees
            // only the kept items.
            if (item != null) {
                items.add(item)
            }
        }

        // Flag where each run of neighbouring items with the same offset starts and ends
        for (index in items.indices) {
            val item = items[index]
            val previous = items.getOrNull(index - 1)
            val next = items.getOrNull(index + 1)
            // Example with offsets [A, A, B]: item 0 is selected and not read, item 1 is not
            // selected and read, and item 2 is both. Items of other types still count as
            // neighbours but get no flags.
            val selected = previous == null || previous.offset != item.offset
            val isLastMessageInGroup = next == null || next.offset != item.offset
            if (item is ChatMessageItem) {
                item.selected = selected
                item.read = isLastMessageInGroup
            }
            if (item is ConsoleLogItem) {
                item.selected = selected
                item.visible = isLastMessageInGroup
            }
        }
        return items
    }

    private fun syncMessage(message: String) {
        viewModelScope.launch {
            syncMessageUseCase?.execute(SyncChatMessageUseCase.Params(message))
        }
    }

    fun updateMessageDraft(message: String) {
        draftMessage = message
        // Whitespace counts as blank, so "  " disables sending.
        sendEnabled.setValue(!message.isBlank())
    }

    fun setActiveTicket() {
        // The active ticket is held by ApiClientFactory, outside this ViewModel. clearActiveTicket
        // passes null to the same setter.
        ApiClientFactory.setActiveTicket(ticketId)
    }

    fun clearActiveTicket() {
        ApiClientFactory.setActiveTicket(null)
    }

    fun sendMessage() {
        viewModelScope.launch {
            // draftMessage is read when the coroutine runs and is not cleared after sending.
            sendMessageUseCase?.execute(
                SendChatMessageUseCase.Params(
                    ticketId,
                    draftMessage,
                ),
            )
        }
    }
}
