/*
 * Builds the activity history detail view model from the application, type, option data and the
 * two optional dependencies given to the factory. A request for any other class throws
 * IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactory(
    private val application: Application,
    private val type: Int,
    private val data: ArrayList<DialogOptionData>,
    private val activityHistoryLogWriter: ActivityHistoryDetailLogWriter?,
    private val hasUnreadUseCase: HasUnreadTicketsUseCase?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        if (modelClass.isAssignableFrom(ActivityHistoryDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            ActivityHistoryDetailViewModel(
                application,
                type,
                data,
                activityHistoryLogWriter,
                hasUnreadUseCase
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
}
