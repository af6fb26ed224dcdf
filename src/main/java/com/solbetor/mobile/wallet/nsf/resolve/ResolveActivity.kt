/*
 * Shows what the account owes, with a support banner and a resolve button, and sends the user to
 * whichever next step the presenter chooses. The resolve button and the banner's support link only
 * forward to the presenter. The presenter then calls back through ResolveView to fill the
 * transaction list and fee texts, dial support, open a URL, show the choice dialog, or open
 * another screen. The dialog is given this same presenter instance, so its choices end up in the
 * same place. Each navigation method starts the next activity and then passes this one to
 * ActivityCloser.close.
 */
package com.solbetor.mobile.wallet.nsf.resolve

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.PhoneUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.solbetor.mobile.wallet.nsf.resolve.linknewbank.LinkNewBankActivity
import com.solbetor.mobile.wallet.nsf.resolve.stripe.StripePaymentActivity
import com.solbetor.mobile.wallet.nsf.retrytransactionsmodal.RetryTransactionsConfirmationModalActivity
import com.solbetor.mobile.wallet.views.TransactionList
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.ActivityCloser
import unnamed.FaqNavigator

class ResolveActivity : BaseActivity(), ResolveView {

    companion object Launcher {
        fun createIntent(context: Context): Intent = Intent(context, ResolveActivity::class.java)
    }

    @Inject lateinit var presenter: ResolvePresenter
    @Inject lateinit var intentDelegate: IntentDelegate

    private val analyticsContextName = "Pay"
    private val analyticsScreenName = "Nsf_Resolve"

    override val analyticsContext: String get() = analyticsContextName

    override val screenName: String get() = analyticsScreenName

    override fun getLayoutId(): Int = WalletLayouts.activityNsfResolve

    override fun getToolbar(): Toolbar? = findViewById(WalletIds.toolbar)

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getSimpleMessageContainerId(): Int = 0

    override fun onInitializeViews() {
        super.onInitializeViews()
        ViewUtils.setOnClick(findViewById<Button>(WalletIds.resolveButton), null, presenter::updateCreditAllowed)
        setupBanner()
    }

    private fun setupBanner() {
        // Inside with, this refers to the span controller, so the activity has to be named as
        // this@ResolveActivity. apply is called after addLink so that the support link is included
        // in what it sets up.
        with(ClickableSpanController.forTextView(findViewById<TextView>(WalletIds.bannerTextView))) {
            addLink(FaqNavigator.createSupportLink(this@ResolveActivity, object : com.solbetor.mobile.common.utils.Link.OnClickListener {
                override fun onClick() = presenter.onSupportClick()
            }))
            apply()
        }
    }

    override fun callSupport(supportNumber: String) {
        PhoneUtils.dial(supportNumber, this)
    }

    override fun openRetryTransactions() {
        startActivity(RetryTransactionsConfirmationModalActivity.createIntent(this))
        ActivityCloser.close(this)
    }

    override fun openLinkNewBank() {
        startActivity(LinkNewBankActivity.createIntent(this))
        ActivityCloser.close(this)
    }

    override fun openStripePayment() {
        startActivity(StripePaymentActivity.createIntent(this))
        ActivityCloser.close(this)
    }

    override fun openUrl(url: String) {
        BrowserUtils.openUrl(this, url)
    }

    /**
     * For a disposition whose feeDue amount is 35, the list receives its transactions, 35 as
     * nsfFees, and its totalDue. A null disposition passes null for every argument.
     */
    override fun showTransactions(disposition: MobileOrchestrationApi.AccountDisposition?) {
        findViewById<TransactionList>(WalletIds.transactionList)
            .populateRows(transactions = disposition?.transactions,
                nsfFees = disposition?.feeDue?.amount,
                creditCardFees = null,
                total = disposition?.totalDue)
    }

    /**
     * This is the same as showTransactions except that nsfFees is null, so only the transactions
     * and the total are passed. creditCardFees is null in both methods.
     */
    override fun showTransactionsOnly(disposition: MobileOrchestrationApi.AccountDisposition?) {
        findViewById<TransactionList>(WalletIds.transactionList)
            .populateRows(transactions = disposition?.transactions,
                nsfFees = null,
                creditCardFees = null,
                total = disposition?.totalDue)
    }

    /**
     * The presenter is assigned to the dialog before show, so the dialog's choices can reach it
     * once it is displayed.
     */
    override fun showNsfDialog(shouldAllowCreditCard: Boolean) {
        val dialog = ResolveDialog.newInstance(shouldAllowCreditCard)
        dialog.presenter = presenter
        dialog.show(supportFragmentManager, "RESOLVE_DIALOG_TAG")
    }

    /**
     * nsfFee and creditCardFee are passed to getString as the first and second format arguments,
     * in that order.
     */
    override fun showFeeText(nsfFee: String, creditCardFee: String) {
        findViewById<TextView>(WalletIds.nsfResolveSubHeaderTextView).text = getString(WalletStrings.nsfResolveSubHeader)
        findViewById<TextView>(WalletIds.learnMoreText).text = getString(WalletStrings.nsfResolveLearnMore, nsfFee, creditCardFee)
    }

    /**
     * This is the credit-card-only variant: both texts switch to the credit card strings, and only
     * one format argument is passed.
     */
    override fun showCreditCardFeeText(creditCardFee: String) {
        findViewById<TextView>(WalletIds.nsfResolveSubHeaderTextView).text = getString(WalletStrings.nsfResolveCreditCardSubHeader)
        findViewById<TextView>(WalletIds.learnMoreText).text = getString(WalletStrings.nsfResolveCreditCardLearnMore, creditCardFee)
    }

}
