/*
 * Keeps a list of payment-option rows in step with a shared view model and turns row taps into
 * selection changes. It registers itself on the owner's lifecycle when built. On each start it
 * observes the options list and the selected option, and a change to either redraws every row
 * through the view delegate. Row and radio taps write the selection back to the view model, which
 * triggers a redraw. Edit and add actions go to the outer listener.
 */
package com.solbetor.mobile.parking.components.payment

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import unnamed.DisposableGroup
import unnamed.PaymentOption
import unnamed.PaymentOptionsViewModel
import unnamed.ViewModelDelegate

internal class ParkingPaymentOptionsPresenter(
    private val viewDelegate: ParkingPaymentOptionsViewDelegate,
    private val parkingPaymentOptionsListener: ParkingPaymentOptionsView.PaymentOptionsListener,
    private val lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver, PaymentOptionRow.PaymentOptionRowListener {
    private val disposables = DisposableGroup()
    /**
     * Resolved on first use rather than at construction.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(PaymentOptionsViewModel::class.java) as PaymentOptionsViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun render() {
        viewDelegate.clearOptions()
        // Rebuilds from scratch. A null options list leaves the container empty. A row is marked
        // current only when it equals the selected value, so a null selection marks none.
        viewModel.options.value?.forEach {
            viewDelegate.addOption(it, it == viewModel.selectedOption.value)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        viewModel.selectedOption.observe(
            lifecycleOwner,
            Observer { render() }
        )
        viewModel.options.observe(
            lifecycleOwner,
            Observer { render() }
        )
        render()
    }

    override fun onRowClicked(paymentOption: PaymentOption) {
        viewModel.selectedOption.value = paymentOption
    }

    override fun onRadioSelected(paymentOption: PaymentOption) {
        viewModel.selectedOption.value = paymentOption
    }

    override fun onEditClicked(paymentOption: PaymentOption) {
        parkingPaymentOptionsListener.onEditPayment(paymentOption)
    }

    fun addPaymentClicked() {
        parkingPaymentOptionsListener.onAddPayment()
        viewDelegate.clearSelection()
        // While the presenter is started, this null triggers render through the observer, which
        // rebuilds every row with none current.
        viewModel.selectedOption.value = null
    }
}
