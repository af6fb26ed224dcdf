/*
 * Hands every request the single ViewModel held in the Dagger Lazy and ignores the requested
 * class; the unchecked cast fails only where the result is used.
 */
package com.mirefen.partnersdk.common.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Lazy

class GenericViewModelFactory<T : ViewModel>
    constructor(private val viewModel: Lazy<T>) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModel.get() as T
    }
}
