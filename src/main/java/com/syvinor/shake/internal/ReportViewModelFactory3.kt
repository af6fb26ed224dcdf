/*
 * Hands NewTicketViewModel its application, report, form and optional collaborators, all captured
 * when the factory is constructed. The unchecked cast is suppressed for the whole class.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.domain.models.ShakeReport

@Suppress("UNCHECKED_CAST")
internal class ReportViewModelFactory3(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val shakeForm: ShakeForm,
    private val reportSubmitter: ReportFiller?,
    private val attachmentStore: AttachmentFactory?,
    private val reportRepository: HasUnreadTicketsUseCase?
) : ViewModelProvider.Factory {

    /**
     * Accepts NewTicketViewModel or any supertype of it, and throws for every other class. The
     * nullable collaborators are passed through unchanged.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NewTicketViewModel::class.java)) {
            return NewTicketViewModel(
                application,
                shakeReport,
                shakeForm,
                reportSubmitter,
                attachmentStore,
                reportRepository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
