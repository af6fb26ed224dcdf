/*
 * Card payment screen built on Stripe's PaymentSession, where an injected presenter holds the
 * logic and this activity acts as its StripeView. The presenter asks this activity to create the
 * session and to fetch the Stripe customer with the presenter as listener. It also asks for the
 * payment-method picker, for payment confirmation, and for the fee, saved-card and transaction
 * rows to be shown. amountInCents holds the cart total, so a total set before the session exists
 * is applied when the session is created. Saving state, activity results and destruction are
 * passed on to the session whenever one exists, and finishing also notifies ActivityCloser.
 */
package com.solbetor.mobile.wallet.nsf.resolve.stripe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setOnClick
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.common.webservices.apis.toMoaType
import com.solbetor.mobile.wallet.R
import com.solbetor.mobile.wallet.nsf.resolve.ThankYouDialogActivity
import com.google.android.material.appbar.AppBarLayout
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionConfig
import javax.inject.Inject
import kotlinx.android.synthetic.main.wallet_activity_stripe_payment_v2.*
import unnamed.ActivityCloser
import unnamed.PayQueryProvider

class StripePaymentActivity : BaseActivity(), StripeView {

    @Inject
    lateinit var presenter: StripePresenter
    @Inject
    lateinit var payQueryProvider: PayQueryProvider
    @Inject
    lateinit var commonComponent: DataManagerDelegate

    /**
     * Null until initPaymentSession runs; every use goes through ?. so calls made before then are
     * skipped silently.
     */
    private var paymentSession: PaymentSession? = null
    val activity: StripePaymentActivity
        get() = this
    /**
     * Keeps the latest total for initPaymentSession, e.g. setAmountInCents(2500) before init gives
     * the new session a cart total of 2500.
     */
    private var amountInCents: Long = 0

    override val screenName = "Pay_With_Credit_Card"
    override val analyticsContext = "Pay"
    /**
     * Resolves to this same activity through the activity getter.
     */
    val analyticsSource
        get() = activity

    override fun getLayoutId(): Int = R.layout.wallet_activity_stripe_payment_v2

    override fun onInitializeViews() {
        super.onInitializeViews()
        presenter.onViewInitialized()
        setupClickListeners()
        // supportActionBar can be null, and then the up arrow is simply not enabled.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupClickListeners() {
        paywithcard_main_action_button.setOnClickListener {
            presenter.onPayClicked()
        }
        secondary.setOnClickListener {
            presenter.onSecondaryClicked()
        }
        close.setOnClick(null, presenter::closeButtonClicked)
    }

    override fun onResume() {
        super.onResume()
        // The presenter is notified on every resume, not only the first.
        presenter.onResume()
    }

    override fun openThankYou() {
        startActivity(ThankYouDialogActivity.createIntent(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super so the session writes into the same bundle; initPaymentSession hands
        // savedInstanceState back to init to restore it.
        paymentSession?.savePaymentSessionInstanceState(outState)
    }

    override fun showCreditCardFee(creditCardFee: String) {
        paywithcard_fee_info_text.text = getString(R.string.wallet_stripe_cc_fee_message, creditCardFee)
    }

    override fun resetPayButton() {
        secondary.hide()
        paywithcard_main_action_button.text = getString(R.string.wallet_stripe_pay_with_card)
    }

    override fun showSavedCard(brand: String, last4: String) {
        secondary.show()
        // Shows the secondary button and fills the label's two arguments, e.g. brand "Visa" and
        // last4 "4242"; resetPayButton hides that button and restores the plain label.
        paywithcard_main_action_button.text = getString(R.string.wallet_stripe_pay_with_saved_card, brand, last4)
    }

    override fun startPaymentConfirmation() {
        // Uses whatever payment method the presenter currently holds, and gives the presenter and
        // payQueryProvider to the confirmation step.
        paymentSession?.completePayment(PaymentConfirmation(presenter.paymentMethod(), presenter, payQueryProvider))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive without data are never forwarded to the session.
        if (data != null) {
            paymentSession?.handlePaymentData(requestCode, resultCode, data)
        }
    }

    override fun finish() {
        super.finish()
        // Notifies ActivityCloser on every finish, after the activity has finished.
        ActivityCloser.onActivityFinished(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        paymentSession?.onDestroy()
    }

    override fun initPaymentSession() {
        // Shipping info and shipping methods are both turned off, so the session collects only the
        // payment method.
        val paymentSessionConfig = PaymentSessionConfig.Builder()
                .setShippingInfoRequired(false)
                .setShippingMethodsRequired(false)
                .build()
        paymentSession = PaymentSession(this)
        // The presenter is the session listener, and savedInstanceState restores what
        // onSaveInstanceState saved.
        paymentSession?.init(presenter, paymentSessionConfig, savedInstanceState)
        paymentSession?.setCartTotal(amountInCents)
    }

    override fun applyStripeColorOverride() {
        // Points a Stripe resource field at the wallet's own drawable via reflection
        val defaultColor = resources.getResourceEntryName(com.stripe.android.R.drawable.ic_checkmark)
        try {
            val colorCB = com.stripe.android.R.drawable::class.java.getDeclaredField(defaultColor)
            colorCB.isAccessible = true
            colorCB.set(null, R.drawable.wallet_stripe_override)
        } catch (e: Exception) {
            // On failure the error is only logged, and the payment-method selection below still
            // opens.
            ErrorReporter.logException(e)
        }
        paymentSession?.presentPaymentMethodSelection()
    }

    override fun setAmountInCents(amountInCents: Long) {
        this.amountInCents = amountInCents
        // Pushed to the session only if one exists; otherwise the stored value is applied later by
        // initPaymentSession.
        paymentSession?.setCartTotal(amountInCents)
    }

    override fun registerStripeListener() {
        // Makes the same call as bindStripeListener; both have CustomerSession fetch the current
        // customer and report to the presenter, which requires CustomerSession to have been
        // initialized first.
        CustomerSession.getInstance().retrieveCurrentCustomer(presenter)
    }

    override fun bindStripeListener() {
        CustomerSession.getInstance().retrieveCurrentCustomer(presenter)
    }

    override fun hideLoading() {
        loadingIndicator.hide()
    }

    override fun showLoading() {
        loadingIndicator.show()
    }

    override fun showTransactions(transactions: List<PaymentApi.Transaction>?, nsfFee: String?, ccFee: String?, totalDue: String?) {
        // A null transaction list is passed on as null; otherwise each transaction is converted
        // with toMoaType before the rows are filled.
        transactionList.populateRows(transactions?.map { it.toMoaType() }, nsfFee, ccFee, totalDue)
    }

    override fun showError(response: String?) {
        // A null response falls back to the generic source-request error, and 3500 is the duration
        // passed to ToastFactory.
        ToastFactory.INSTANCE.showToast(this, response
                ?: resources.getString(R.string.wallet_stripe_source_request_error), 3500)
    }

    /**
     * Returns null for both the app bar and the toolbar, so this screen supplies neither.
     */
    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, StripePaymentActivity::class.java)
        }
    }
}
