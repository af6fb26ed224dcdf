/*
 * Builds TicketCreateViewModel with the application, report, log writer and use case given to this
 * factory.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class ShakeReportViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val reportStorage: ActivityHistoryLogWriter?,
    private val attachmentUseCase: HasUnreadTicketsUseCase?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom lets through TicketCreateViewModel or any supertype of it; every other
        // class makes create throw.
        if (!modelClass.isAssignableFrom(TicketCreateViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        // The unchecked cast succeeds because the check above ensures T is TicketCreateViewModel
        // or a supertype of it.
        @Suppress("UNCHECKED_CAST")
        return TicketCreateViewModel(application, shakeReport, reportStorage, attachmentUseCase) as T
    }
}
