/*
 * Runs a screen that lists, adds and deletes parking payment cards, keeping the list in a shared
 * PaymentOptionsViewModel. The presenter registers itself as a lifecycle observer. On create it
 * watches the view model's list to refresh the view, then fetches cards from the parking query
 * provider: the list is cleared when the fetch is subscribed and each fetched card is added
 * afterwards. A delete reloads the list the same way. A card added through the Braintree drop-in
 * goes straight into the view model. Progress and errors reach the view on the main thread, and
 * every subscription is disposed on destroy.
 */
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
import com.solbetor.mobile.parking.webservices.entities.toParkingCard
import io.reactivex.rxjava3.core.Single
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.BraintreeManager
import unnamed.DisposableBag
import unnamed.ParkingQueryProvider
import unnamed.PaymentMethod
import unnamed.PaymentSource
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
     * The view model is resolved on first use rather than at construction. The cast throws
     * ClassCastException if the delegate returns another type.
     */
    private val paymentOptionsViewModel: PaymentOptionsViewModel by lazy {
        viewModelDelegate.getViewModel(PaymentOptionsViewModel::class.java) as PaymentOptionsViewModel
    }

    private val disposables = DisposableBag()

    init {
        // Registering here lets onCreate and onDestroy drive loading and disposal. If the owner is
        // already created, the lifecycle delivers onCreate to this observer straight away.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun startDropInPayment() {
        viewDelegate.startAddCardFlow(braintreeManager.token)
    }

    fun onPaymentOptionClicked(paymentOption: PaymentMethod.Card) {
        viewDelegate.confirmDelete(paymentOption)
    }

    fun deletePaymentMethod(paymentMethodId: String) {
        // The error path only shows a toast. On success the reload has already cleared the list
        // when it was subscribed, so adding the fetched methods rebuilds the list instead of
        // duplicating entries.
        buildDeleteQuery(paymentMethodId)
                .observeOn(SchedulerProvider.mainThread())
                .doOnSubscribe { viewDelegate.showProgress() }
                .doFinally { viewDelegate.hideProgress() }
                .subscribeBy(
                        { viewDelegate.showErrorToast() },
                        { paymentMethods ->
                            analyticsDelegate.track(ParkingPaymentDeletedCardEvent(analyticsSource, null))
                            addPaymentOptions(paymentMethods)
                        }
                )
                .addTo(disposables)
    }

    fun onDropInError(error: Exception) {
        viewDelegate.showErrorToast()
    }

    fun onDropInResult(dropInResult: DropInResult?) {
        // A null result, or a nonce that is not a CardNonce, is ignored without any feedback.
        val paymentMethodNonce = dropInResult?.paymentMethodNonce as? CardNonce
        if (paymentMethodNonce != null) {
            val lastFour = paymentMethodNonce.lastFour
            val cardType = CardType.fromString(paymentMethodNonce.cardType)
            val paymentMethodToken = PaymentSource.Nonce(paymentMethodNonce.nonce)
            val paymentOption = PaymentMethod.Card(
                    lastFour = lastFour,
                    type = cardType,
                    source = paymentMethodToken)
            // The new card is appended to the list and also made the selected payment method. Its
            // source is the one-time drop-in nonce, not a stored method id.
            paymentOptionsViewModel.addPaymentMethod(paymentOption)
            paymentOptionsViewModel.paymentMethod.value = paymentOption
            analyticsDelegate.track(ParkingPaymentAddedCardEvent(analyticsSource, null))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Every change to the list refreshes the empty state and the default instrument label, for
        // as long as the owner's lifecycle is active.
        paymentOptionsViewModel.paymentMethods.observe(lifecycleOwner, Observer<List<PaymentMethod>> {
            updatePaymentOptionsView()
        })

        val subscription = buildPaymentMethodsQuery()
                .observeOn(SchedulerProvider.mainThread())
                .doOnSubscribe { viewDelegate.showProgress() }
                .doFinally { viewDelegate.hideProgress() }
                .subscribeBy(
                        { viewDelegate.showErrorToast() },
                        { paymentMethods -> addPaymentOptions(paymentMethods) }
                )

        subscription.addTo(disposables)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    private fun updatePaymentOptionsView() {
        val paymentOptions = paymentOptionsViewModel.paymentMethods.value
        // A null list does not count as empty. For example, null?.isEmpty() == true is false, so
        // the empty state is hidden until a list exists.
        if (paymentOptions?.isEmpty() == true) {
            viewDelegate.showNoOptions()
        } else {
            viewDelegate.hideNoOptions()
        }

        // The label shows the wallet's default instrument friendly name, or null when no default
        // instrument exists.
        if (walletUtilsDelegate.hasDefaultInstrument()) {
            viewDelegate.showOtherOptionsName(walletUtilsDelegate.getDefaultInstrument()?.friendlyName)
        } else {
            viewDelegate.showOtherOptionsName(null)
        }
    }

    /**
     * The clear runs on subscription, before any results arrive. A failed fetch therefore leaves
     * the list empty.
     */
    private fun buildPaymentMethodsQuery(): Single<LoyaltyApi.ParkWhizPaymentMethods> {
        return parkingQueryProvider
                .fetchPaymentMethods()
                .toSingle()
                .subscribeOn(SchedulerFactory.io())
                .doOnSubscribe { paymentOptionsViewModel.clearPaymentOptions() }
    }

    // Reloads the payment methods once the deletion has completed
    private fun buildDeleteQuery(paymentMethodId: String): Single<LoyaltyApi.ParkWhizPaymentMethods> {
        // Because of flatMap, a failed delete skips the reload, and its error reaches the error
        // handler in deletePaymentMethod.
        return parkingQueryProvider
                .deletePaymentMethod(paymentMethodId)
                .toSingle()
                .subscribeOn(SchedulerFactory.io())
                .flatMap { buildPaymentMethodsQuery() }
    }

    /**
     * Each API entry is converted through toParkingCard and then toPaymentMethod. An empty
     * response adds nothing, so the cleared list stays empty.
     */
    private fun addPaymentOptions(paymentMethods: LoyaltyApi.ParkWhizPaymentMethods) {
        paymentMethods.paymentMethods
                .map { it.toParkingCard().toPaymentMethod() }
                .forEach { paymentOptionsViewModel.addPaymentMethod(it) }
    }
}
