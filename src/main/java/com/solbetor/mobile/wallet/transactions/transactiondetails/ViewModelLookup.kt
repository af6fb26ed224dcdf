/*
 * Supplies the presenter's view model on demand. As a Function0 it plugs into Kotlin's lazy, and
 * invoke asks the ViewModelDelegate for a TransactionDetailsViewModel.
 */
package com.solbetor.mobile.wallet.transactions.transactiondetails

import unnamed.ViewModelDelegate

internal class ViewModelLookup(private val viewModelDelegate: ViewModelDelegate) : Function0<TransactionDetailsPresenter.TransactionDetailsViewModel> {
    override fun invoke(): TransactionDetailsPresenter.TransactionDetailsViewModel {
        return createViewModel()
    }

    private fun createViewModel(): TransactionDetailsPresenter.TransactionDetailsViewModel {
        // The cast throws ClassCastException if the delegate returns any other type.
        return viewModelDelegate.getViewModel(TransactionDetailsPresenter.TransactionDetailsViewModel::class.java) as TransactionDetailsPresenter.TransactionDetailsViewModel
    }
}
