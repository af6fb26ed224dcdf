/*
 * Builds the home screen as one list of items in a LiveData and rebuilds that whole list whenever
 * the user, the ticket list or the pending tickets change. Three coroutines in viewModelScope
 * collect those flows, store the latest value in a field and call buildState, which combines the
 * fields with ShakeInternal configuration. Presses on tickets, the logo and home actions become
 * one-shot events that the view observes through the getters. Every collaborator is nullable: a
 * null mapper drops its section, and a null source means that flow is never collected.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.actions.ShakeHomeChatAction
import com.syvinor.shake.actions.ShakeHomeSubmitAction
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.helpers.EventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HomeViewModel(
    application: Application,
    private val ticketMapper: TicketItemMapper?,
    private val ticketItemBuilder: TicketItemMapper2?,
    private val ticketsRefresher: FetchTicketsUseCase?,
    private val ticketsSource: GetTicketsUseCase?,
    private val pendingTicketsSource: ObservePendingTicketsUseCase?,
    private val userSource: UserFlowUseCase?,
    private val chatStarter: SubmitNewTicketUseCase?
) : AndroidViewModel(application) {

    /**
     * Each rebuild assigns a fresh HomeState, so observers always receive a complete list rather
     * than an in-place edit.
     */
    private val state = MutableLiveData<HomeState>()
    private val submitTicketEvent = EventLiveData<Boolean>()
    private val ticketPressedEvent = EventLiveData<String>()
    private val startChatEvent = EventLiveData<Boolean>()
    private val logoPressedEvent = EventLiveData<Boolean>()

    /**
     * Latest collected values start empty or null, so the first state holds only the heading,
     * subtitle, actions and logo, with no chat action.
     */
    private var tickets: List<Ticket> = ArrayList()
    private var pendingTickets: List<Ticket> = ArrayList()
    private var currentUser: User? = null

    /**
     * buildState runs first so state has a value before any flow emits; each later emission
     * triggers a full rebuild.
     */
    init {
        buildState()
        observeUser()
        observeTickets()
        observePendingTickets()
    }

    fun getStartChatEvent(): EventLiveData<Boolean> {
        return startChatEvent
    }

    fun getSubmitTicketEvent(): EventLiveData<Boolean> {
        return submitTicketEvent
    }

    fun getState(): MutableLiveData<HomeState> {
        return state
    }

    fun getLogoPressedEvent(): EventLiveData<Boolean> {
        return logoPressedEvent
    }

    fun getTicketPressedEvent(): EventLiveData<String> {
        return ticketPressedEvent
    }

    private fun buildState() {
        val newState = HomeState()

        val subtitle = ShakeInternal.getConfiguration().homeSubtitle
        val resSubtitle = ShakeInternal.getConfiguration().homeSubtitleValue

        // Pending tickets are placed before regular tickets; only the regular ticket items get a
        // press callback, which forwards the ticket id to ticketPressedEvent.
        val mappedPendingTickets = ticketMapper?.mapToItems(pendingTickets)
        val mappedTickets = ticketItemBuilder?.toTicketItems(tickets) { id ->
            onTicketPressed(id)
        }

        newState.items.add(HeadingItem(R.string.shake_sdk_home_title))
        newState.items.add(TextItem(subtitle, resSubtitle))
        newState.items.add(ItemsSection(buildHomeActions()))
        if (mappedPendingTickets != null) {
            newState.items.addAll(mappedPendingTickets)
        }
        if (mappedTickets != null) {
            newState.items.addAll(mappedTickets)
        }
        // The logo button is always the last item, after any ticket items.
        newState.items.add(ButtonItem2(R.string.shake_sdk_logo_text, R.drawable.shake_sdk_ic_logo_small, {
            onLogoPressed()
        }))

        // LiveData.setValue must run on the main thread, and the collectors that call this run in
        // viewModelScope on the main dispatcher.
        state.value = newState
    }

    private fun onTicketPressed(ticketId: String) {
        ticketPressedEvent.value = ticketId
    }

    private fun onLogoPressed() {
        logoPressedEvent.value = true
    }

    private fun buildHomeActions(): List<PanelItem> {
        val items = ArrayList<PanelItem>()
        // With no configured actions the empty list is returned, and an ItemsSection with no
        // panels is still added.
        val actions = ShakeInternal.getConfiguration().homeActions ?: return items

        for (action in actions) {
            when (action) {
                is ShakeHomeSubmitAction -> {
                    items.add(
                        PanelItem(
                            icon = action.iconValue,
                            iconRes = action.icon,
                            title = action.titleValue,
                            titleRes = action.title,
                            subtitle = action.subtitleValue,
                            subtitleRes = action.subtitle,
                            onPressed = { onSubmitTicketPressed() }
                        )
                    )
                }
                is ShakeHomeChatAction -> {
                    // Chat is only offered to an identified user
                    if (currentUser?.userId.isNullOrEmpty()) {
                        // A null user or an empty userId skips the chat panel; because every user
                        // emission rebuilds the state, the panel appears once a user with an id
                        // arrives.
                        continue
                    }

                    items.add(
                        PanelItem(
                            icon = action.iconValue,
                            iconRes = action.icon,
                            title = action.titleValue,
                            titleRes = action.title,
                            subtitle = action.subtitleValue,
                            subtitleRes = action.subtitle,
                            onPressed = { onStartChatPressed() }
                        )
                    )
                }
                else -> {
                    // Any other action type keeps its own handler as the press callback.
                    items.add(
                        PanelItem(
                            icon = action.iconValue,
                            iconRes = action.icon,
                            title = action.titleValue,
                            titleRes = action.title,
                            subtitle = action.subtitleValue,
                            subtitleRes = action.subtitle,
                            onPressed = action.handler
                        )
                    )
                }
            }
        }

        return items
    }

    private fun observeUser() {
        viewModelScope.launch {
            // Each emitted user replaces currentUser, including null, which hides the chat action
            // again.
            userSource?.execute()?.collect { user ->
                currentUser = user
                buildState()
            }
        }
    }

    private fun observeTickets() {
        viewModelScope.launch {
            ticketsSource?.execute()?.collect { value ->
                tickets = value
                buildState()
            }
        }
    }

    private fun observePendingTickets() {
        viewModelScope.launch {
            pendingTicketsSource?.execute()?.collect { pending ->
                pendingTickets = pending
                buildState()

                // The refresh is called after each pending-ticket rebuild, and the next pending
                // value is only handled after this call returns, because collect processes values
                // one at a time.
                ticketsRefresher?.execute()
            }
        }
    }

    private fun onStartChatPressed() {
        viewModelScope.launch {
            // The event is set only after chatStarter finishes; a null chatStarter skips the call
            // but the event still fires.
            chatStarter?.execute()
            withContext(Dispatchers.Main) {
                startChatEvent.value = true
            }
        }
    }

    private fun onSubmitTicketPressed() {
        viewModelScope.launch {
            // Submitting runs the same chatStarter as the chat action before raising
            // submitTicketEvent on the main dispatcher.
            chatStarter?.execute()
            withContext(Dispatchers.Main) {
                submitTicketEvent.value = true
            }
        }
    }
}
