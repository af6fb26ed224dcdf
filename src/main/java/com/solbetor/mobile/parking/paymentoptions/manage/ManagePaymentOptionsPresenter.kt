package com.solbetor.mobile.parking.paymentoptions.manage

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.models.CardNonce
import com.solbetor.mobile.analytics.events.ParkingPaymentAddedCardEvent
import com.solbetor.mobile.analytics.events.ParkingPaymentDeletedCardEvent
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.wallet.CardType
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.parking.paymentoptions.PaymentOptionsViewModel
import com.solbetor.mobile.parking.webservices.entities.ParkWhizPaymentMethodMapper
import io.reactivex.rxjava3.core.Single
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.BraintreeManager
import unnamed.DisposableContainer
import unnamed.ParkingQueryProvider
import unnamed.PaymentListItem
import unnamed.PaymentMethodToken
import unnamed.SchedulerFactory
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import unnamed.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class ManagePaymentOptionsPresenter(
    private val viewDelegate: ManagePaymentOptionsView,
    private val braintreeManager: BraintreeManager,
    private val parkingQueryProvider: ParkingQueryProvider,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val lifecycleOwner: LifecycleOwner,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {
    /**
     * This is lazy, so the view model is fetched on first use rather than during construction.
     */
    private val paymentOptionsViewModel: PaymentOptionsViewModel by lazy {
        viewModelDelegate.getViewModel(PaymentOptionsViewModel::class.java) as PaymentOptionsViewModel
    }

    private val disposables = DisposableContainer()

    /**
     * Registering here is what drives onCreate and onDestroy.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun startDropInPayment() {
        viewDelegate.launchDropIn(braintreeManager.createRequest())
    }

    fun onPaymentOptionClicked(paymentOption: PaymentListItem.CardItem) {
        viewDelegate.showPaymentOptionActions(paymentOption)
    }

    fun deletePaymentMethod(paymentMethodId: String) {
        buildDeleteQuery(paymentMethodId)
                .z(SchedulerProvider.mainThread())
                .doOnSubscribe { viewDelegate.showBusy() }
                .k { viewDelegate.hideBusy() }
                .subscribeBy(
                        { viewDelegate.showError() },
                        { paymentMethods ->
                            analyticsDelegate.track(ParkingPaymentDeletedCardEvent(analyticsSource, null))
                            // These methods come from the reload after deletion, so they replace
                            // the list rather than extend it.
                            addPaymentOptions(paymentMethods)
                        }
                )
                .addTo(disposables)
    }

    fun onDropInError(error: Exception) {
        viewDelegate.showError()
    }

    fun onDropInResult(dropInResult: DropInResult?) {
        // A null result or a nonce that is not a CardNonce adds nothing and shows no error.
        val paymentMethodNonce = dropInResult?.paymentMethodNonce as? CardNonce
        if (paymentMethodNonce != null) {
            val lastFour = paymentMethodNonce.lastFour
            val cardType = CardType.fromString(paymentMethodNonce.cardType)
            val paymentMethodToken = PaymentMethodToken.NonceToken(paymentMethodNonce.nonce)
            val paymentOption = PaymentListItem.CardItem(
                    lastFour = lastFour,
                    cardType = cardType,
                    paymentMethod = paymentMethodToken)
            // The option is added before it is selected, so the selector picks an item already in
            // the list.
            paymentOptionsViewModel.addPaymentOption(paymentOption)
            paymentOptionsViewModel.paymentOptionSelector.select(paymentOption)
            analyticsDelegate.track(ParkingPaymentAddedCardEvent(analyticsSource, null))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Any change to the options re-renders the list and the default instrument. The observer
        // ends with this lifecycle owner.
        paymentOptionsViewModel.paymentOptions.observe(lifecycleOwner, Observer<List<PaymentListItem>> {
            updatePaymentOptionsView()
        })

        val subscription = buildPaymentMethodsQuery()
                .z(SchedulerProvider.mainThread())
                .doOnSubscribe { viewDelegate.showBusy() }
                .k { viewDelegate.hideBusy() }
                .subscribeBy(
                        { viewDelegate.showError() },
                        { paymentMethods -> addPaymentOptions(paymentMethods) }
                )

        subscription.addTo(disposables)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // This disposes any load or delete still running, so no view callbacks arrive after
        // destroy.
        disposables.dispose()
    }

    private fun updatePaymentOptionsView() {
        val paymentOptions = paymentOptionsViewModel.paymentOptions.value
        // A null value is not treated as empty, so before any options are set the list view is
        // shown rather than the empty state.
        if (paymentOptions?.isEmpty() == true) {
            viewDelegate.showEmptyState()
        } else {
            viewDelegate.showPaymentOptions()
        }

        if (walletUtilsDelegate.hasDefaultInstrument()) {
            viewDelegate.showInstrument(walletUtilsDelegate.getDefaultInstrument()?.friendlyName)
        } else {
            viewDelegate.showInstrument()
        }
    }

    /**
     * The options are cleared when this query is subscribed, not when it succeeds, so a failed
     * load leaves the list empty. Each success is added after a fresh clear, which keeps the
     * delete-then-reload path from duplicating entries.
     */
    private fun buildPaymentMethodsQuery(): Single<LoyaltyApi.ParkWhizPaymentMethods> {
        return parkingQueryProvider
                .paymentMethodsRequest()
                .toSingle()
                .z(SchedulerFactory.io())
                .doOnSubscribe { paymentOptionsViewModel.clearPaymentOptions() }
    }

    // Reloads the payment methods once the deletion has completed
    private fun buildDeleteQuery(paymentMethodId: String): Single<LoyaltyApi.ParkWhizPaymentMethods> {
        return parkingQueryProvider
                .deletePaymentMethodRequest(paymentMethodId)
                .toSingle()
                .z(SchedulerFactory.io())
                .s { buildPaymentMethodsQuery() }
    }

    private fun addPaymentOptions(paymentMethods: LoyaltyApi.ParkWhizPaymentMethods) {
        paymentMethods.paymentMethods
                .map { ParkWhizPaymentMethodMapper.from(paymentMethod = it).toPaymentOption() }
                .forEach { paymentOptionsViewModel.addPaymentOption(it) }
    }
}
