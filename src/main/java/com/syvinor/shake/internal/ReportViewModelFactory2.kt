/*
 * Builds InspectScreenViewModel for a ViewModelProvider, passing in the application, the report
 * and the three optional collaborators it was given. A request for any class that this check
 * rejects makes create throw IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class ReportViewModelFactory2(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val attachmentUseCase: GetUserUseCase?,
    private val systemStatisticsUseCase: ReportPreviewFormatter?,
    private val recordingUseCase: HasUnreadTicketsUseCase?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of InspectScreenViewModel, such
        // as ViewModel itself.
        if (modelClass.isAssignableFrom(InspectScreenViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return InspectScreenViewModel(
                application,
                shakeReport,
                attachmentUseCase,
                systemStatisticsUseCase,
                recordingUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
