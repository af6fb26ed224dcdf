/*
 * Creates NewChatViewModel instances from the application, the report and the three optional use
 * cases it holds. Any other requested class makes it throw IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class ReportViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val startNewChatUseCase: StartNewChatUseCase?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase?,
    private val userFlowUseCase: UserFlowUseCase?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check passes for NewChatViewModel and for any supertype of it, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(NewChatViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return NewChatViewModel(
                application,
                shakeReport,
                startNewChatUseCase,
                hasUnreadTicketsUseCase,
                userFlowUseCase
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
