/*
 * Drives the new-chat screen: it keeps the latest user and unread-ticket flag from injected flows,
 * shows the typed text as a pending chat item, and sends it as a new chat in a coroutine. Screen
 * state goes out through LiveData, with messages holding the chat wall and one-shot events for
 * unread tickets, the sent report id and a missing user id. The pending text lives only in memory.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.helpers.EventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NewChatViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val chatRepository: StartNewChatUseCase?,
    private val unreadTicketsUseCase: HasUnreadTicketsUseCase?,
    private val userObservable: UserFlowUseCase?
) :
    AndroidViewModel(application) {
    val messages: MutableLiveData<HomeState> = MutableLiveData()
    val hasUnreadTickets = EventLiveData<Boolean>()
    val sentMessage = EventLiveData<String>()
    val userIdMissing = EventLiveData<Boolean>()

    // Holding text to be shown in chat wall until report is sent, not persisted
    private var pendingMessage: String? = null

    // Holding the latest value of current user for fast access when report is sent
    private var currentUser: User? = null

    /**
     * Starts both collectors before the first messages value, which is an empty wall because no
     * text is pending yet.
     */
    init {
        observeUser()
        observeUnreadTickets()
        showPendingMessage()
    }

    private fun setUserIdMissing() {
        userIdMissing.value = true
    }

    fun setUser(user: User?) {
        currentUser = user
    }

    private fun showPendingMessage() {
        val homeState = HomeState()
        val pendingReportText = pendingMessage

        if (pendingReportText != null) {
            homeState.items.add(
                ChatMessageItem(
                    text = pendingReportText,
                    time = getApplication<Application>().getString(R.string.shake_sdk_new_chat_sending)
                )
            )
        }

        messages.setValue(homeState)
    }

    fun startChat(message: String) {
        // A missing or empty user id only raises the event; the chat is still sent.
        if (currentUser?.userId.isNullOrEmpty()) {
            setUserIdMissing()
        }

        pendingMessage = message
        showPendingMessage()

        viewModelScope.launch {
            try {
                // With no use case the pending item stays shown and no event fires.
                val useCase = chatRepository ?: return@launch
                val reportId = useCase.execute(StartNewChatUseCase.Params(shakeReport, message))

                // Event values are set on the main thread.
                withContext(Dispatchers.Main) {
                    sentMessage.value = reportId
                }
            } catch (exc: Exception) {
                // Any failure drops the pending text and redraws an empty wall; on success the
                // pending item is left in place.
                withContext(Dispatchers.Main) {
                    pendingMessage = null
                    showPendingMessage()
                }
            }
        }
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            unreadTicketsUseCase?.execute()?.collect { hasUnreadTickets.value = it }
        }
    }

    private fun observeUser() {
        viewModelScope.launch {
            userObservable?.execute()?.collect { setUser(it) }
        }
    }

}
