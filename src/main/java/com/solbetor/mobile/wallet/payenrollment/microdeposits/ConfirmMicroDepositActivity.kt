/*
 * Runs the screen where the user enters the two micro-deposit amounts to confirm a bank account,
 * and implements ConfirmMicroDepositContract so the injected presenter can call back into it.
 * Clicks send both raw field texts to the presenter. The presenter answers through
 * showLoading/hideLoading, the per-field error methods or onDepositsConfirmed. The two
 * CurrencyEditTextView fields are wired once in onInitializeViews: clicks, then focus
 * subscriptions kept in disposables, then value listeners that clear errors. Field-to-layout and
 * field-to-hint mapping is done by comparing view ids, so the error, hint and focus code all share
 * findInputLayout and getHintForField.
 */
package com.solbetor.mobile.wallet.payenrollment.microdeposits

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.applySchedulers
import com.solbetor.mobile.common.utils.hideKeyboard
import com.solbetor.mobile.common.utils.setOnClick
import com.solbetor.mobile.wallet.WalletDrawables
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import com.solbetor.mobile.wallet.modals.HelpModalActivity
import com.solbetor.ui.input.currency.CurrencyEditTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout

import javax.inject.Inject

import unnamed.ActivityCloser
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.CurrencyFormatter
import unnamed.focusChanges
import unnamed.plusAssign

class ConfirmMicroDepositActivity : BaseActivity(), ConfirmMicroDepositContract {

    @Inject
    lateinit var presenter: ConfirmMicroDepositPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Holds the focus-change subscriptions from bindFocusListeners and is disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * The scroll to a focused field is posted with this delay, 200 ms, instead of running inside
     * the focus callback.
     */
    private val focusScrollDelayMs = 200L

    override val layoutId = WalletLayouts.confirmMicroDeposit

    /**
     * One formatter instance is shared by both amount fields through initialize.
     */
    private val clearValueHelper = CurrencyFormatter()
    /**
     * Built lazily on first use, so the same dialog is shown by showLoading and dismissed by
     * hideLoading and onDestroy.
     */
    private val progressDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .progress(true, 0)
            .j(getString(WalletStrings.processing))
            .d(false)
            .b()
    }

    override fun getAnalyticsContext(): String = "Pay"

    override fun getScreenName(): String = "Pay_Wallet_MicroDeposit_Entry"

    override fun getToolbar(): Toolbar = findViewById(WalletIds.toolbar)

    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter transition is applied before super.onCreate runs.
        ActivityCloser.applyEnterTransition(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Disposing first stops the focus subscriptions before the base class tears down the
        // views.
        disposables.dispose()
        super.onDestroy()
        progressDialog.dismiss()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // Click, focus and clear listeners are bound after super has initialized the views.
        bindClickHandlers()
        bindFocusListeners()
        bindFieldClearListeners()
    }

    override fun showLoading() {
        progressDialog.show()
    }

    override fun hideLoading() {
        progressDialog.dismiss()
    }

    override fun showAmountErrors(displayInfo: DisplayableErrorInfo?) {
        // Both fields get the same wrong-amount message.
        showErrorOnField(findViewById(WalletIds.microDeposit1), getString(WalletStrings.payEnteredWrongAmountTitle))
        showErrorOnField(findViewById(WalletIds.microDeposit2), getString(WalletStrings.payEnteredWrongAmountTitle))
    }

    override fun showNoMicroDepositHelp() {
        startActivity(HelpModalActivity.createIntent(this, HelpModalActivity.Mode.NO_MICRO_DEPOSIT))
    }

    override fun showFirstDepositError() {
        showErrorOnField(findViewById(WalletIds.microDeposit1), getString(WalletStrings.confirmDepositErrorText))
    }

    override fun showSecondDepositError() {
        showErrorOnField(findViewById(WalletIds.microDeposit2), getString(WalletStrings.confirmDepositErrorText))
    }

    override fun onDepositsConfirmed() {
        // The keyboard is hidden from both the scroll view and the button before this screen
        // finishes and the confirmation message screen starts.
        findViewById<ScrollView>(WalletIds.scrollView).hideKeyboard()
        findViewById<Button>(WalletIds.submitButton).hideKeyboard()
        finish()
        startActivity(intentDelegate.createMessageIntent(this, getString(WalletStrings.bankAccountConfirmed)))
        ActivityCloser.applyEnterTransition(this)
    }

    override fun finish() {
        super.finish()
        ActivityCloser.applyExitTransition(this)
    }

    /**
     * Matches the field's id against each amount field's id, so microDeposit1 gets
     * confirmDeposits1Hint and microDeposit2 gets confirmDeposits2Hint.
     */
    private fun getHintForField(view: CurrencyEditTextView): String {
        return when (view.id) {
            findViewById<EditText>(WalletIds.microDeposit1).id -> getString(WalletStrings.confirmDeposits1Hint)
            findViewById<EditText>(WalletIds.microDeposit2).id -> getString(WalletStrings.confirmDeposits2Hint)
            else -> ""
        }
    }

    /**
     * Returns null for any view other than the two amount fields, which is why callers use safe
     * calls.
     */
    private fun findInputLayout(view: CurrencyEditTextView): TextInputLayout? {
        return when (view.id) {
            findViewById<EditText>(WalletIds.microDeposit1).id -> findViewById<TextInputLayout>(WalletIds.microDeposit1Layout)
            findViewById<EditText>(WalletIds.microDeposit2).id -> findViewById<TextInputLayout>(WalletIds.microDeposit2Layout)
            else -> null
        }
    }

    private fun bindClickHandlers() {
        findViewById<Button>(WalletIds.submitButton)
            .setOnClick(viewUnbinder) {
                // Both amounts are passed as raw text, unparsed, leaving validation to the
                // presenter.
                findViewById<AppCompatEditText>(WalletIds.microDeposit1).text.toString().let { amount1 ->
                    findViewById<AppCompatEditText>(WalletIds.microDeposit2).text.toString().let { amount2 ->
                        presenter.submitMicroDeposits(amount1, amount2)
                    }
                }
            }

        findViewById<TextView>(WalletIds.didNotReceiveDeposits).setOnClick(viewUnbinder, presenter::didNotReceiveDepositsClicked)
    }

    private fun bindFieldClearListeners() {
        // Once a field reports a non-blank value, its layout error and its error icon are removed.
        // A blank value leaves an existing error in place.
        listOf<CurrencyEditTextView>(findViewById(WalletIds.microDeposit1), findViewById(WalletIds.microDeposit2)).forEach { field ->
            field.initialize("", clearValueHelper, object : ConfirmMicroDepositView {
                override fun onValueChanged(value: String?, isValid: Boolean) {
                    if (!value.isNullOrBlank()) {
                        findInputLayout(field)?.error = null
                        field.setCompoundDrawables(null, null, null, null)
                    }
                }
            })
        }
    }

    /**
     * On each focus change the field hint is reset and the floating label is chosen. For example,
     * an empty microDeposit1 that loses focus with no error gets no label, but if it is focused or
     * holds an error it shows confirmDeposits1Hint.
     */
    private fun bindFocusListeners() {
        listOf<CurrencyEditTextView>(findViewById(WalletIds.microDeposit1), findViewById(WalletIds.microDeposit2)).forEach { field ->
            disposables += field.focusChanges()
                .applySchedulers()
                .subscribe { hasFocus ->
                    val inputLayout = findInputLayout(field)
                    if (inputLayout != null) {
                        field.setHint(getString(WalletStrings.amountHint))
                        // The floating label is hidden only for an unfocused, empty field without an error
                        inputLayout.setHint(if (!hasFocus && field.text.isNullOrBlank() && inputLayout.error == null) {
                            ""
                        } else {
                            getHintForField(field)
                        })
                        if (hasFocus) {
                            // Scrolls vertically so the field's TextInputLayout top is at the top
                            // of the scroll view.
                            findViewById<ScrollView>(WalletIds.scrollView).postDelayed({
                                findViewById<ScrollView>(WalletIds.scrollView).smoothScrollTo(0, inputLayout.top)
                            }, focusScrollDelayMs)
                        }
                    }
                }
        }
    }

    /**
     * The label hint is set before the error so an empty field still shows which deposit it is.
     * The error icon goes in the end slot of the field.
     */
    private fun showErrorOnField(currencyEditText: CurrencyEditTextView, errorMessage: String) {
        val errorDrawable = ContextCompat.getDrawable(this, WalletDrawables.errorIcon)
        findInputLayout(currencyEditText)?.hint = getHintForField(currencyEditText)
        findInputLayout(currencyEditText)?.error = errorMessage
        currencyEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, errorDrawable, null)
    }

    /**
     * Gives no-op defaults for onValueCompleted and onFocusLost, so the object in
     * bindFieldClearListeners only implements onValueChanged.
     */
    interface ConfirmMicroDepositView : CurrencyEditTextView.CurrencyInputListener {
        override fun onValueCompleted(value: String) {
            // noop
        }

        override fun onFocusLost() {
            // noop
        }
    }
}
