/*
 * Screen where the user types a referral code. It forwards clicks to its presenter and carries out
 * the presenter's display calls. Submit and cancel clicks are subscribed in onInitializeViews and
 * held in one CompositeDisposable. The typed text goes to the presenter, which calls back to show
 * a field error, the invalid-code dialog or a toast, or to hide the progress bar and hand back the
 * code. The code and the referrer name reach the caller through the activity result before the
 * presenter finishes the screen.
 */
package com.solbetor.mobile.wallet.referral.enterreferralcode

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.clicks
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings

import io.reactivex.rxjava3.disposables.CompositeDisposable

class EnterReferralCodeActivity: BaseActivity(),
    EnterReferralCodeView {
    // set by the wallet module's injector, with this screen as its view
    lateinit var presenter: EnterReferralCodePresenter
    /**
     * Holds both click subscriptions made in onInitializeViews.
     */
    private val disposables = CompositeDisposable()

    private object ErrorDialogInitializer {
        // One shared listener; the positive button only dismisses the dialog.
        object DismissOnClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }
    }
    /**
     * The dialog is built the first time it is shown and then reused, so repeated invalid codes
     * show the same dialog.
     */
    private val errorDialog: AlertDialog by lazy {
        
        AlertDialog.Builder(this).create().apply {
            setTitle(WalletStrings.invalidReferralCodeTitle)
            setMessage(getString(WalletStrings.invalidReferralCodeMessage))
            setButton(DialogInterface.BUTTON_POSITIVE, getString(WalletStrings.ok), ErrorDialogInitializer.DismissOnClickListener)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EnterReferralCodeActivity::class.java)
        }
    }

    override val analyticsContext: String
        get() = "Pay"
    override val screenName: String
        get() = "Enter_Referral_Code"
    override fun getLayoutId(): Int = WalletLayouts.activityEnterReferralCode

    /**
     * Back presses are ignored while the presenter reports a claim in progress.
     */
    override fun onBackPressed() {
        // No going back while we're loading
        if (!presenter.isLoading) {
            super.onBackPressed()
        }
    }

    override fun onInitializeViews() {
        disposables.addAll(
            findViewById<Button>(WalletIds.submitButton).clicks().subscribe {
                // The text is read at click time, so the presenter gets whatever the field holds
                // then, blank included. The presenter decides whether it is valid.
                findViewById<EditText>(WalletIds.enterInviteCodeTextInput).text.toString().apply {
                    presenter.onSubmit(this)
                }
            },
            findViewById<TextView>(WalletIds.cancelButton).clicks().subscribe { presenter.close() }
        )
    }

    override fun showInvalidCodeError() {
        // The error is shown inline on the input field, not as a dialog.
        findViewById<EditText>(WalletIds.enterInviteCodeTextInput).error = getString(WalletStrings.referralCodeRequired)
    }

    override fun showErrorDialog() {
        errorDialog.show()
    }

    override fun returnReferralResult(code: String, referrerName: String) {
        // This only sets the result, under the keys REFERRAL_CODE and REFERRAL_NAME; the presenter
        // finishes the screen right after.
        Intent().apply {
            putExtra("REFERRAL_CODE", code)
            putExtra("REFERRAL_NAME", referrerName)
            setResult(Activity.RESULT_OK, this)
        }
    }

    override fun hideProgress() {
        // Swaps the progress bar for the form content.
        findViewById<ProgressBar>(WalletIds.progressBar).gone()
        findViewById<LinearLayout>(WalletIds.contentLayout).visible()
    }

    override fun showGenericError() {
        ToastFactory.INSTANCE.showToast(this, WalletStrings.genericErrorMessage, 3500)
    }
}
