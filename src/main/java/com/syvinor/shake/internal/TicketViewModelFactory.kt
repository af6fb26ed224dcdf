/*
 * Supplies HomeViewModel instances to ViewModelProvider, passing the application and the seven
 * nullable dependencies in constructor order. A request for HomeViewModel or any of its supertypes
 * gets a new HomeViewModel. Any other class throws IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TicketViewModelFactory(
    private val application: Application,
    private val sendReportUseCase: TicketItemMapper?,
    private val ticketsUseCase: TicketItemMapper2?,
    private val fetchTicketsUseCase: FetchTicketsUseCase?,
    private val attachmentsUseCase: GetTicketsUseCase?,
    private val deleteTicketUseCase: ObservePendingTicketsUseCase?,
    private val ticketDetailUseCase: UserFlowUseCase?,
    private val replyUseCase: SubmitNewTicketUseCase?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            // The unchecked cast holds because modelClass is HomeViewModel or one of its
            // supertypes.
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(
                application,
                sendReportUseCase,
                ticketsUseCase,
                fetchTicketsUseCase,
                attachmentsUseCase,
                deleteTicketUseCase,
                ticketDetailUseCase,
                replyUseCase
            ) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
