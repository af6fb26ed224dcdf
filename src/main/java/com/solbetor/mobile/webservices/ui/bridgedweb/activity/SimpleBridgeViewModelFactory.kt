/*
 * Builds SimpleBridgeViewModel for a ViewModelProvider from the injected url and three
 * dependencies held in Dagger Lazy wrappers, and rejects any other requested class with
 * IllegalArgumentException.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Named
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import dagger.Lazy
import unnamed.MembershipManagementRepository

class SimpleBridgeViewModelFactory @Inject constructor(
    @Named("url") private val url: String?,
    private val analyticsSource: Lazy<AnalyticsSource>,
    private val analyticsDelegate: Lazy<AnalyticsDelegate>,
    private val membershipManagementRepositoryDelegate: Lazy<MembershipManagementRepository>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for SimpleBridgeViewModel or any supertype such as ViewModel, so the cast to
        // T holds; the Lazy values are resolved with get() only here, when a model is actually
        // created.
        if (modelClass.isAssignableFrom(SimpleBridgeViewModel::class.java)) {
            return SimpleBridgeViewModel(
                url,
                analyticsSource.get(),
                analyticsDelegate.get(),
                membershipManagementRepositoryDelegate.get()
            ) as T
        } else {
            throw IllegalArgumentException("${modelClass.simpleName} is an unknown type of view model")
        }
    }
}
