/*
 * Shows a modal asking the user to confirm a transaction retry and hands every decision to the
 * injected presenter. Button clicks go to presenter methods. The presenter drives the screen back
 * through the RetryTransactionsView callbacks: it fills in the text, toggles loading around the
 * submit request, shows errors, and either finishes or navigates on.
 */
package com.solbetor.mobile.wallet.nsf.retrytransactionsmodal

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.setClickListener
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.ActivityCloser

class RetryTransactionsConfirmationModalActivity : BaseActivity(), RetryTransactionsView {

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var presenter: RetryTransactionsConfirmationModalPresenter

    companion object {
        fun createIntent(context: Context) = Intent(context, RetryTransactionsConfirmationModalActivity::class.java)
    }

    override fun getLayoutId() = WalletLayouts.activity_retry_transactions_confirmation_modal

    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun onInitializeViews() {
        super.onInitializeViews()

        // The presenter must be injected before this runs, because these method references bind to
        // it here.
        findViewById<ImageView>(WalletIds.closeButton).setClickListener(null, presenter::onCloseButtonClicked)
        findViewById<Button>(WalletIds.submitButton).setClickListener(null, presenter::onSubmit)

    }

    override val analyticsContext = "Pay"
    override val screenName = "Retry_Transaction_Confirmation_Modal"

    /**
     * The title gets the bank name only. The billing message gets the bank name and then the
     * amount, so the string resources' placeholders must take them in that order.
     */
    override fun showConfirmation(bankName: String, billingAmount: String) {
        findViewById<TypeFaceTextView>(WalletIds.titleMessage).text =
                String.format(getString(WalletStrings.confirmation_modal_title), bankName)
        findViewById<TypeFaceTextView>(WalletIds.billingMessage).text =
                String.format(getString(WalletStrings.confirmation_modal_billing_message),
                bankName, billingAmount)
    }

    override fun navigateToNext() {
        startActivity(intentDelegate.createNextIntent(this, false, false))
    }

    /**
     * The base finish runs first, then ActivityCloser gets this activity. The presenter's close,
     * empty-submit and error paths all end here.
     */
    override fun finish() {
        super<BaseActivity>.finish()
        ActivityCloser.close(this)
    }

    /**
     * The submit button hides at once, so it can't be tapped again mid-request. The loading view
     * appears on a later handler pass.
     */
    override fun showLoading() {
        findViewById<Button>(WalletIds.submitButton).hide()
        handler.post {
            findViewById<View>(WalletIds.loadingView).visible()
        }
    }

    /**
     * Reverses showLoading in the same order.
     */
    override fun hideLoading() {
        findViewById<Button>(WalletIds.submitButton).show()
        handler.post {
            findViewById<View>(WalletIds.loadingView).gone()
        }
    }

    /**
     * A null message is passed to ToastFactory unchanged.
     */
    override fun showError(message: String?) {
        handler.post {
            ToastFactory.INSTANCE.showToast(this, message, 0)
        }
    }
}
