package com.solbetor.mobile.wallet.nsf.resolve.stripe

import com.solbetor.mobile.analytics.events.PayNSFCCStripeCompleteEvent
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentResultListener
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionData
import com.stripe.android.StripeError
import com.stripe.android.model.Customer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Locale
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.PayQueryProvider

/**
 * The unpaid balance paid with a card (written from StripePaymentActivity and its callers). The wallet's unpaid
 * transactions (its disposition) are read from the pay services with their fees; the card pays them and the card fee.
 * The member's Stripe customer (its key from the pay services) gives the saved card; the payment session picks another.
 */
class StripePresenter(
    private val view: StripeView,
    private val walletDataHolder: WalletDataHolder,
    private val payQueryProvider: PayQueryProvider,
    private val walletStatusQueryProvider: WalletStatusQueryProvider,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val walletUtilsDelegate: WalletUtilsDelegate
) : PaymentSession.PaymentSessionListener, CustomerSession.CustomerRetrievalListener {

    private val disposables = CompositeDisposable()
    private var sessionData: PaymentSessionData? = null
    private var savedCard: String? = null
    private var paused = false

    fun onViewInitialized() {
        view.showLoading()
        CustomerSession.initCustomerSession(PayEphemeralKeyProvider(payQueryProvider))
        view.initPaymentSession()
        view.registerStripeListener()
        val unpaid = walletDataHolder.walletStatus?.disposition?.transactions.orEmpty().mapNotNull { it.transactionId }
        disposables.add(payQueryProvider.fetchTransactions(null)
            .map { page -> page.transactions.orEmpty().filter { it.id in unpaid } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showBalance(it) }, { view.showError(null) }))
    }

    /** The card pays each transaction's billable amount (its amount and bank fee) and its card fee. */
    private fun showBalance(transactions: List<PaymentApi.Transaction>) {
        fun sum(amount: (PaymentApi.Transaction) -> String?) =
            transactions.fold(BigDecimal.ZERO) { total, it -> total + (amount(it)?.toBigDecimalOrNull() ?: BigDecimal.ZERO) }
        val nsfFee = sum { it.disposition?.feeDue?.amount }
        val cardFee = sum { it.disposition?.creditFee?.amount }
        val total = sum { it.disposition?.totalBillable ?: it.amount } + cardFee
        view.showTransactions(transactions, money(nsfFee), money(cardFee), money(total))
        view.showCreditCardFee("$" + money(cardFee))
        view.setAmountInCents(total.movePointRight(2).toLong())
    }

    private fun money(amount: BigDecimal) = String.format(Locale.US, "%.2f", amount)

    fun onResume() {
        // back from the payment method selection: the customer's cards again
        if (paused) view.bindStripeListener()
        paused = true
    }

    /** The chosen (or saved) card pays; without one, the member picks a card first. */
    fun onPayClicked() {
        if (paymentMethod() != null) {
            view.showLoading()
            view.startPaymentConfirmation()
        } else {
            view.applyStripeColorOverride()
        }
    }

    /** Another card than the saved one. */
    fun onSecondaryClicked() = view.applyStripeColorOverride()

    fun closeButtonClicked() = view.finish()

    fun paymentMethod(): String? = sessionData?.selectedPaymentMethodId ?: savedCard

    /** PaymentConfirmation: the pay services refused the payment (the screen's own words say so; the member may try again). */
    fun onPaymentFailed(error: Throwable) {
        view.hideLoading()
        view.showError(null)
    }

    override fun onCustomerRetrieved(customer: Customer) {
        view.hideLoading()
        val card = customer.sources.firstOrNull { it.id == customer.defaultSource }?.asCard()
        savedCard = card?.let { customer.defaultSource }
        if (card != null) view.showSavedCard(card.brand.orEmpty(), card.last4.orEmpty()) else view.resetPayButton()
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        view.hideLoading()
        view.showError(errorMessage)
    }

    /** The customer (its cards) could not be read. */
    override fun onError(errorCode: Int, errorMessage: String?, stripeError: StripeError?) = onError(errorCode, errorMessage)

    override fun onCommunicatingStateChanged(isCommunicating: Boolean) {
        if (isCommunicating) view.showLoading() else view.hideLoading()
    }

    override fun onPaymentSessionDataChanged(data: PaymentSessionData) {
        sessionData = data
        if (data.paymentResult == PaymentResultListener.SUCCESS) {
            analyticsDelegate.sendEvent(PayNSFCCStripeCompleteEvent(analyticsSource, null, walletUtilsDelegate.getWalletAnalyticsLabel()))
            // the wallet without the balance just paid
            disposables.add(walletStatusQueryProvider.query().subscribe({}, {}))
            view.openThankYou()
            view.finish()
        }
    }
}
