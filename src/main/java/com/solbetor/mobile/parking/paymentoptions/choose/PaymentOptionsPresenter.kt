/*
 * Drives a parking payment screen: it checks the booking inputs, collects payment methods and
 * submits one booking request, showing the result on the view. The presenter registers itself with
 * the lifecycle owner, does its setup in onCreate, and disposes its subscriptions in onDestroy.
 * The selected method and the method list live in the view model as observables, and any change to
 * them redraws the price, the gas-back text and the pay button. Paying builds a new booking from
 * the selected method. The request is then stored in the view model, saved locally and confirmed,
 * and a pending request is picked up again by the next onCreate.
 */
package com.solbetor.mobile.parking.paymentoptions.choose

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.GooglePaymentRequest
import com.solbetor.mobile.analytics.events.ParkingPassConfirmationEvent
import com.solbetor.mobile.analytics.events.ParkingPassEvent
import com.solbetor.mobile.analytics.events.ParkingPaymentAddedCardEvent
import com.solbetor.mobile.analytics.events.ParkingPaymentDeclinedEvent
import com.solbetor.mobile.analytics.events.ParkingPaymentErrorEvent
import com.solbetor.mobile.analytics.events.ParkingPaymentPayClickedEvent
import com.solbetor.mobile.analytics.events.ParkingPaymentSelectedEvent
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.wallet.CardType
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.feature.ParkingFirstBookingIncentiveFeature
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.ParkWhizBooking
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.ParkWhizNewBooking
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.ParkWhizPaymentMethods
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.repositories.bookings.BookingsRepository
import com.solbetor.mobile.parking.webservices.entities.toParkingCard
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants

import io.reactivex.rxjava3.core.Single

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.BraintreeManager
import unnamed.DisposableBag
import unnamed.IoScheduler
import unnamed.ParkingPaymentTypeEvent
import unnamed.ParkingQueryProvider
import unnamed.PaymentMethod
import unnamed.PaymentOptionsView
import unnamed.PaymentOptionsViewModel
import unnamed.PaymentSource
import io.reactivex.rxjava3.functions.Function
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import unnamed.addTo
import unnamed.subscribeWith

/**
 * Constructor values finalPrice, quoteId, addOnIds and licenseNumber are the raw screen inputs.
 * The first two must be non-null, or onCreate closes the screen.
 */
class PaymentOptionsPresenter(
    private val viewDelegate: PaymentOptionsView,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val parkingQueryProvider: ParkingQueryProvider,
    private val crashUtilsDelegate: CrashReporter,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val lifecycleOwner: LifecycleOwner,
    private val braintreeManager: BraintreeManager,
    private val bookingsRepositoryDelegate: BookingsRepository,
    private val parkingFeature: ParkingFeature,
    private val parkingFirstBookingIncentiveFeature: ParkingFirstBookingIncentiveFeature,
    private val walletDataHolder: WalletDataHolder,
    private val finalPrice: String?,
    private val quoteId: String?,
    private val addOnIds: String?,
    private val licenseNumber: String?,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {

    /**
     * Fetched lazily through ViewModelSupplier, so the delegate is first asked for the view model
     * when onCreate touches it, not when the presenter is built.
     */
    private val viewModel: PaymentOptionsViewModel by lazy(ViewModelSupplier(viewModelDelegate))
    /**
     * Holds every Rx subscription made here: method loading and booking confirmation.
     */
    private val disposables = DisposableBag()

    init {
        // Registering here is what makes onCreate and onDestroy run, so building the presenter is
        // enough to start it.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A missing quote or price ends the screen and returns early, so no observers, no
        // Braintree checkout and no loading are set up.
        this.viewModel.quoteId = quoteId ?: run {
            viewDelegate.finish()
            return
        }
        this.viewModel.finalPrice = finalPrice ?: run {
            viewDelegate.finish()
            return
        }
        this.viewModel.addOnIds = addOnIds
        this.viewModel.licenseNumber = licenseNumber
        // Each emission of the selected method or the list redraws the price, so setting either
        // value in the view model is enough to update the pay button.
        this.viewModel.paymentMethod.observe(lifecycleOwner, Observer { refreshPriceDisplay() })
        this.viewModel.paymentMethods.observe(lifecycleOwner, Observer { refreshPriceDisplay() })
        viewDelegate.prepareView()
        viewDelegate.startBraintreeCheckout(braintreeManager.token)
        selectDefaultPaymentMethod()
        loadPaymentMethods()
        // Runs only if the view model already holds a booking request from an earlier presenter,
        // which lets a booking in flight be shown when it finishes.
        confirmBooking()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    private fun selectDefaultPaymentMethod() {
        // With no feature payload the saved-balance option is allowed. The friendly name may be
        // null when there is no primary instrument.
        val noPwGB = parkingFeature.payload?.noPwGB ?: false
        if (!noPwGB && walletUtilsDelegate.hasActiveWallet()) {
            val instrument = walletUtilsDelegate.getPrimaryInstrument()
            viewModel.addPaymentMethod(PaymentMethod.Saved(instrument?.friendlyName))
        }
    }

    private fun loadPaymentMethods() {
        // Results are delivered on the main thread because they are added to the view model.
        parkingQueryProvider.fetchPaymentMethods()
            .toSingle()
            .observeOn(SchedulerProvider.mainThread())
            .subscribeWith(
                onSuccess = PaymentMethodsLoader(),
                onError = PaymentMethodsErrorHandler()
            )
            .addTo(disposables)
    }

    /**
     * Converts each method from the response to a parking card, then to a payment method, keeping
     * the response order. An empty list adds nothing.
     */
    private inner class PaymentMethodsLoader : (ParkWhizPaymentMethods) -> Unit {

        override fun invoke(response: ParkWhizPaymentMethods) {
            response.paymentMethods
                .map { it.toParkingCard().toPaymentMethod() }
                .forEach(viewModel::addPaymentMethod)
        }
    }

    /**
     * Any loading failure shows the generic error message, with no details passed.
     */
    private inner class PaymentMethodsErrorHandler : (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            viewDelegate.showErrorMessage(null)
        }
    }

    fun onPayClicked() {
        // Tracked before the checks, so it counts taps even when no method is chosen.
        analyticsDelegate.track(ParkingPaymentPayClickedEvent(analyticsSource, "Button"))
        when (val method = viewModel.paymentMethod.value) {
            // Google Pay first needs a nonce from the view, which arrives in
            // onPaymentNonceReceived. Every other method books at once.
            null -> viewDelegate.showPaymentMethodRequiredToast()
            is PaymentMethod.GooglePay -> viewDelegate.onGooglePaymentSelected(method)
            else -> startBooking()
        }
    }

    fun onPaymentNonceReceived(nonce: String) {
        (viewModel.paymentMethod.value as? PaymentMethod.GooglePay)?.apply {
            source = PaymentSource.Nonce(nonce)
            viewModel.paymentMethod.value = this
        }
        startBooking()
    }

    fun onBookingError(throwable: Throwable) {
        crashUtilsDelegate.reportException(throwable)
    }

    fun onGooglePayRequested() {
        viewDelegate.clearErrors()
        PaymentMethod
            .GooglePay(GooglePaymentRequest().apply {
                transactionInfo(buildTransactionInfo())
                billingAddressRequired(true)
            }).apply {
                viewModel.addPaymentMethod(this)
                // Selects Google Pay only when nothing is selected, so an earlier choice is kept.
                if (viewModel.paymentMethod.value == null) {
                    viewModel.paymentMethod.value = this
                }
            }
    }

    private fun buildTransactionInfo() = TransactionInfo.newBuilder()
        .setCurrencyCode("USD")
        .setTotalPrice(viewModel.finalPrice)
        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
        .build()

    fun onPaymentMethodsRefreshed() {
        viewDelegate.clearErrors()
        refreshPriceDisplay()
    }

    fun onInvalidArgument(throwable: InvalidArgumentException) {
        crashUtilsDelegate.reportException(throwable)
    }

    fun onAddPaymentMethodClicked() {
        viewDelegate.launchAddCard(braintreeManager.token)
    }

    fun onDropInResult(result: DropInResult?) {
        // A null result closes the whole screen, not just the add-card flow.
        val unwrapped = result ?: run {
            viewDelegate.finish()
            return
        }
        // Tracked for every non-null result, even when the nonce is not a card nonce and no card
        // is added.
        analyticsDelegate.track(ParkingPaymentAddedCardEvent(analyticsSource, null))
        (unwrapped.paymentMethodNonce as? CardNonce)?.apply {
            // A new card keeps its Braintree nonce as its source and becomes the selection, which
            // becomes cardNonce in the booking request.
            PaymentMethod
                .Card(
                    lastFour,
                    CardType.fromString(cardType),
                    PaymentSource.Nonce(nonce)
                ).apply {
                    viewModel.addPaymentMethod(this)
                    viewModel.paymentMethod.value = this
                }
        }
    }

    fun onPaymentError(exception: Exception) {
        crashUtilsDelegate.reportException(exception)
    }

    fun onPriceRefreshRequested() {
        refreshPriceDisplay()
    }

    private fun refreshPriceDisplay() {
        // Uses the constructor price, not the view model's, and counts an unparsable price as 0.
        // For example, "20.00" with no multiplier in the payload gives 0.05 × 20.0 = 1.0.
        val price = this.finalPrice?.toDoubleOrNull() ?: 0.0
        val multiplier = parkingFeature.payload?.gasBackMultiplier?.toDoubleOrNull() ?: 0.05
        val gasBack = multiplier * price
        if (isFirstBookingEligible()) {
            // An eligible user sees the incentive added: with the default 5.0 incentive, the 1.0
            // above is shown as 6.0.
            viewDelegate.showGasBackAmount(calculateIncentiveTotal(gasBack))
        } else {
            viewDelegate.showGasBackSubtitle(gasBack)
        }
        viewDelegate.showFinalPrice(viewModel.finalPrice)
        // The pay button is enabled only while a method is selected.
        if (viewModel.paymentMethod.value != null) {
            viewDelegate.enablePayButton()
        } else {
            viewDelegate.disablePayButton()
        }
    }

    private fun isFirstBookingEligible(): Boolean {
        // A missing wallet status counts as zero bookings, so it qualifies when the feature is
        // enabled.
        val bookingCount = walletDataHolder.walletStatus?.parking?.count ?: 0
        return parkingFirstBookingIncentiveFeature.isEnabled() && bookingCount == 0
    }

    private fun calculateIncentiveTotal(currentGasBackAmount: Double): Double {
        // Falls back to 5.0 when the incentive payload is missing.
        val incentiveAmount = parkingFirstBookingIncentiveFeature.payload?.incentiveAmount() ?: 5.0
        return incentiveAmount + currentGasBackAmount
    }

    private fun startBooking() {
        // The bag is cleared rather than disposed, because confirmBooking adds its subscription to
        // the same bag right after.
        disposables.clear()
        // The request is stored before it is subscribed, so a presenter made later can pick it up
        // in onCreate until it finishes.
        viewModel.bookingRequest =
            parkingQueryProvider.createBooking(buildNewBookingRequest()).toSingle()
        confirmBooking()
    }

    // Runs the booking request kept in the view model, if one is pending.
    private fun confirmBooking() {
        // The network booking is converted, saved through the repository, and then reduced to its
        // booking id, which is what the confirmation screen gets.
        viewModel.bookingRequest
            ?.map(BookingConverter)
            ?.flatMap { booking ->
                bookingsRepositoryDelegate
                    .saveBooking(booking)
                    .andThen(
                        Single.just(booking.bookingId)
                    )
            }
            ?.subscribeOn(IoScheduler.get())
            ?.observeOn(SchedulerProvider.mainThread())
            ?.doOnSubscribe { viewDelegate.showProcessingDialog() }
            ?.subscribe(
                { confirmation ->

                    analyticsDelegate.track(ParkingPassConfirmationEvent(analyticsSource, null))
                    // Reports the constructor price, which may differ from the view model copy
                    // only if the two were set apart.
                    analyticsDelegate.track(ParkingPaymentTypeEvent(analyticsSource, "Automated", this.finalPrice))
                    analyticsDelegate.track(ParkingPassEvent(analyticsSource, null, "Unknown"))

                    viewDelegate.openBookingConfirmation(confirmation)
                    viewDelegate.dismissProcessingDialog()

                    // Clearing the request after success or failure stops the next onCreate from
                    // running it again.
                    viewModel.bookingRequest = null
                },
                {
                    // Any failure in the request, conversion or save ends here with the same
                    // generic error.
                    analyticsDelegate.track(ParkingPaymentDeclinedEvent(analyticsSource, null))
                    analyticsDelegate.track(ParkingPaymentErrorEvent(analyticsSource, null))
                    viewDelegate.showErrorMessage(null)
                    viewDelegate.dismissProcessingDialog()

                    // As on success, the request is cleared.
                    viewModel.bookingRequest = null
                }
            )
            ?.addTo(disposables)
    }

    /**
     * Maps the selected method to request fields. A token source fills nonce and a Braintree nonce
     * fills cardNonce, while a saved balance only sets autoRecharge. For example, a card from the
     * add-card flow gives nonce = null, cardNonce = its nonce and autoRecharge = null. With no
     * selection, all three stay null.
     */
    private fun buildNewBookingRequest(): ParkWhizNewBooking {
        var nonce: String? = null
        var cardNonce: String? = null
        var autoRecharge: Boolean? = null
        when (viewModel.paymentMethod.value) {
            is PaymentMethod.Card -> {
                // Only Visa, Mastercard and Amex are tracked, and other card types send no
                // selection event.
                when ((viewModel.paymentMethod.value as PaymentMethod.Card).type) {
                    CardType.VISA -> analyticsDelegate.track(
                        ParkingPaymentSelectedEvent(
                            analyticsSource,
                            "Cell",
                            "Visa"
                        )
                    )
                    CardType.MASTERCARD -> analyticsDelegate.track(
                        ParkingPaymentSelectedEvent(
                            analyticsSource,
                            "Cell",
                            "MC"
                        )
                    )
                    CardType.AMEX -> analyticsDelegate.track(
                        ParkingPaymentSelectedEvent(
                            analyticsSource,
                            "Cell",
                            "AMEX"
                        )
                    )
                    else -> Unit
                }
                // A card source that is neither a token nor a nonce leaves both payment fields
                // null.
                if ((viewModel.paymentMethod.value as
                            PaymentMethod.Card).source is PaymentSource.Token
                ) {
                    nonce =
                        ((viewModel.paymentMethod.value as PaymentMethod.Card).source as
                                PaymentSource.Token).value
                } else if ((viewModel.paymentMethod.value as
                            PaymentMethod.Card).source is PaymentSource.Nonce
                ) {
                    cardNonce =
                        ((viewModel.paymentMethod.value as PaymentMethod.Card).source as
                                PaymentSource.Nonce).value
                }
            }
            is PaymentMethod.GooglePay -> {
                analyticsDelegate.track(
                    ParkingPaymentSelectedEvent(
                        analyticsSource,
                        "Cell",
                        "Android_Pay"
                    )
                )
                // Google Pay uses the same source mapping as cards, and onPaymentNonceReceived
                // gives it a Nonce source.
                if ((viewModel.paymentMethod.value as
                            PaymentMethod.GooglePay).source is PaymentSource.Token
                ) {
                    nonce =
                        ((viewModel.paymentMethod.value as PaymentMethod.GooglePay).source as
                                PaymentSource.Token).value
                } else if ((viewModel.paymentMethod.value as
                            PaymentMethod.GooglePay).source is PaymentSource.Nonce
                ) {
                    cardNonce =
                        ((viewModel.paymentMethod.value as PaymentMethod.GooglePay).source as
                                PaymentSource.Nonce).value
                }
            }
            is PaymentMethod.Saved -> {
                // A saved balance sends no nonce, so autoRecharge is the only payment signal in
                // the request.
                autoRecharge = true
                analyticsDelegate.track(
                    ParkingPaymentSelectedEvent(
                        analyticsSource,
                        "Cell",
                        "PwGB"
                    )
                )
            }
            else -> Unit
        }
        // Quote, price, add-ons and licence come from the view model values copied in onCreate.
        return ParkWhizNewBooking(
            nonce,
            cardNonce,
            autoRecharge,
            viewModel.quoteId,
            viewModel.finalPrice,
            viewModel.addOnIds,
            viewModel.licenseNumber
        )
    }

    /**
     * An Rx Function object, so confirmBooking can pass it straight to map.
     */
    private object BookingConverter : Function<ParkWhizBooking, ParkingBooking> {

        override fun apply(booking: ParkWhizBooking): ParkingBooking = ParkingBooking.from(booking)
    }

    private class ViewModelSupplier(private val viewModelDelegate: ViewModelDelegate) :
        () -> PaymentOptionsViewModel {

        /**
         * Casts the delegate's result to PaymentOptionsViewModel, so a wrong type fails on first
         * access.
         */
        override fun invoke() =
            viewModelDelegate.getViewModel(PaymentOptionsViewModel::class.java) as PaymentOptionsViewModel
    }
}
