/*
 * Runs the screen where the user types the two micro-deposit amounts and sends them to the
 * presenter, or shows a success view when launched with the success flag. The presenter drives the
 * screen through the view callbacks: progress, per-field errors and success. Both currency fields
 * share one view-id mapping to their TextInputLayout and hint. Error display, clearing the error
 * while typing, and the focus handler all use that mapping. ActivityCloser.onOpen in onCreate is
 * paired with onFinish in finish, and focus subscriptions live in a CompositeDisposable that is
 * cleared in onDestroy.
 */
package com.solbetor.mobile.wallet.microdeposits

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ErrorHandler
import com.solbetor.mobile.common.utils.dpToPixelF
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.show
import com.solbetor.mobile.common.utils.throttleClicks
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerItem
import io.solbetor.webservices.model.WalletBannerItemTitleStyle.LARGE
import io.solbetor.webservices.model.WalletBannerItemType.BODY
import io.solbetor.webservices.model.WalletBannerItemType.HERO_IMAGE
import io.solbetor.webservices.model.WalletBannerItemType.TITLE
import com.solbetor.mobile.savings.enrollment.flow.model.StepContent
import com.solbetor.mobile.wallet.R
import com.solbetor.mobile.wallet.modals.HelpModalActivity
import com.solbetor.ui.input.currency.CurrencyEditTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.wallet_activity_confirm_microdeposits.*
import unnamed.ActivityCloser
import unnamed.UsCurrencyFormatter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.NetworkCommunicationDelegate
import unnamed.focusChanges
import unnamed.plusAssign

/**
 * Members declared by both ConfirmMicroDepositView and NetworkCommunicationDelegate must be
 * overridden here, so several overrides call the delegate's implementation through an explicit
 * super<NetworkCommunicationDelegate> qualifier.
 */
class ConfirmMicroDepositActivity : BaseActivity(), ConfirmMicroDepositView,
        NetworkCommunicationDelegate {

    @Inject
    lateinit var presenter: ConfirmMicroDepositPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var errorHandler: ErrorHandler

    /**
     * Holds the focus-change subscriptions made in observeFocusChanges; clearing it in onDestroy
     * stops them from touching views after the activity is destroyed.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Milliseconds to wait before scrolling a newly focused field's layout into view.
     */
    private val scrollDelayMs: Long = 200
    private val currencyFormatter = UsCurrencyFormatter(0)
    /**
     * Created on first use by showProgress, hideProgress or onDestroy; cancelable(false) means
     * back presses and outside taps cannot close it, leaving that to hideProgress and onDestroy.
     */
    private val progressDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
                .progress(true, 0)
                .content(getString(R.string.wallet_label_loading))
                .cancelable(false)
                .build()
    }
    override val analyticsContext: String = "Pay"
    override val screenName: String = "Pay_Wallet_MicroDeposit_Entry"
    override fun getLayoutId(): Int = R.layout.wallet_activity_confirm_microdeposits
    override fun getAppBarLayout(): AppBarLayout? = null
    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun openNoDepositHelp() {
        startActivity(HelpModalActivity.createIntent(this, HelpModalActivity.Mode.NO_MICRO_DEPOSIT))
    }

    override fun showSendersName(sendersName: String) {
        // Hands off to the delegate's implementation; the same pattern is used for showMessage,
        // hideMessage and setLoadingState.
        super<NetworkCommunicationDelegate>.showSendersName(sendersName)
    }

    /**
     * The presenter picks which field failed; this marks only the first field with the deposit
     * error text and icon.
     */
    override fun showDepositErrorOne() {
        val calledOutCurrencyTextView: CurrencyEditTextView = microDeposit1
        showFieldError(calledOutCurrencyTextView, getString(R.string.confirm_deposit_error_text))
    }

    override fun showDepositErrorTwo() {
        val calledOutCurrencyTextView: CurrencyEditTextView = microDeposit2
        showFieldError(calledOutCurrencyTextView, getString(R.string.confirm_deposit_error_text))
    }

    override fun showMessage(message: String?) {
        super<NetworkCommunicationDelegate>.showMessage(message)
    }

    override fun hideMessage() {
        super<NetworkCommunicationDelegate>.hideMessage()
    }

    /**
     * displayInfo is not read; both fields get the wrong-amount title as their error.
     */
    override fun showError(displayInfo: DisplayableErrorInfo?) {
        val calledOutCurrencyTextView: CurrencyEditTextView = microDeposit1
        showFieldError(calledOutCurrencyTextView, getString(R.string.pay_error_wrong_amount_entered_title))

        val currencyEditTextView: CurrencyEditTextView = microDeposit2
        showFieldError(currencyEditTextView, getString(R.string.pay_error_wrong_amount_entered_title))
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun setLoadingState(loadingState: Int, animate: Boolean) {
        super<NetworkCommunicationDelegate>.setLoadingState(loadingState, animate)
    }

    override fun finish() {
        // The base finish runs first, then ActivityCloser is told, balancing the onOpen call made
        // in onCreate.
        super<BaseActivity>.finish()
        ActivityCloser.onFinish(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, so it happens before BaseActivity's own creation
        // steps.
        ActivityCloser.onOpen(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a showing dialog from outliving its window; because the dialog is
        // lazy, this also builds it if it was never shown.
        progressDialog.dismiss()
        disposables.clear()
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        bindClickListeners()
        observeFocusChanges()
        setupCurrencyInputs()

        // Missing extras, a missing key, or a null value stored by createIntent all give false,
        // which leaves the entry form showing.
        val isSuccess = intent?.extras?.getBoolean("IS_SUCCESS_SCREEN") ?: false
        if (isSuccess) {
            showSuccess()
        }
    }

    /**
     * Swaps the entry form for the success step view, shows the close icon, and fills the view
     * with the content from buildSuccessContent.
     */
    override fun showSuccess() {
        linearLayoutConfirmMicroDepositConfirmation.hide()

        successStepViewFragmentSuccessStep.show()
        imageViewConfirmMicroDepositClose.show()
        successStepViewFragmentSuccessStep.resetInviteCta()
        successStepViewFragmentSuccessStep.showConfetti = true
        successStepViewFragmentSuccessStep.content = buildSuccessContent().toSavingsTransferSuccessStepContent()
        successStepViewFragmentSuccessStep.show()
        // 80 dp is converted to pixels as a float and truncated to Int for the top margin.
        successStepViewFragmentSuccessStep.setContentTopMargin(80.dpToPixelF.toInt())
    }

    private fun buildSuccessContent(): StepContent {
        // Five items in order: an 88x88 hero image, a large title, and three body paragraphs. The
        // list is then converted for the success step view.
        return StepContent(
                items = listOf(
                        WalletBannerItem(type = HERO_IMAGE, text = "", drawableName = "ic_confirmed_circlecheck", drawableWidth = 88, drawableHeight = 88),
                        WalletBannerItem(type = TITLE, text = getString(R.string.confirm_md_success_title), titleStyle = LARGE),
                        WalletBannerItem(type = BODY, text = getString(R.string.confirm_md_success_body)),
                        WalletBannerItem(type = BODY, text = getString(R.string.confirm_md_success_ordered_list_one)),
                        WalletBannerItem(type = BODY, text = getString(R.string.confirm_md_success_ordered_list_two))
                )
        )
    }

    private fun bindClickListeners() {
        buttonConfirmMicroDepositSubmit.onClick(viewUnbinder) {
            // Raw text of both fields is sent as is; validation is left to the presenter, which
            // reports back through showDepositErrorOne, showDepositErrorTwo or showError.
            presenter.submitMicroDeposits(
                    microDeposit1.text.toString(),
                    microDeposit2.text.toString()
            )
        }

        textViewConfirmMicroDepositCancel.onClick(viewUnbinder, presenter::didNotReceiveDepositsClicked)

        // Uses this class's finish, so ActivityCloser.onFinish also runs.
        imageViewConfirmMicroDepositClose.onClick(viewUnbinder, ::finish)
    }

    private fun setupCurrencyInputs() {
        listOf<CurrencyEditTextView>(
                microDeposit1,
                microDeposit2
        ).forEach { currencyEditText ->
            currencyEditText.initialize("", currencyFormatter, object : CurrencyInputAdapter {
                override fun onValueChanged(value: String, hasFocus: Boolean) {
                    // Typing a non-blank value removes the layout error and the end icon set by
                    // showFieldError; clearing the field leaves an existing error in place.
                    if (!value.isNullOrBlank()) {
                        getLayoutForField(currencyEditText)?.error = null
                        currencyEditText.setCompoundDrawables(null, null, null, null)
                    }
                }
            })
        }
    }

    private fun observeFocusChanges() {
        listOf<CurrencyEditTextView>(
                microDeposit1,
                microDeposit2
        ).forEach { currencyEditText ->
            disposables += currencyEditText.focusChanges().throttleClicks()
                    .subscribe { hasFocus ->
                        val inputLayout = getLayoutForField(currencyEditText)
                                ?: return@subscribe
                        // The field's own hint is always the generic label; only the layout's
                        // floating hint changes below.
                        currencyEditText.hint = getString(R.string.wallet_label_micro_deposit)
                        // An empty, error-free field that lost focus shows no floating hint
                        inputLayout.hint = if (!hasFocus && currencyEditText.text.isNullOrBlank() && inputLayout.error == null) {
                            ""
                        } else {
                            // Example: the second field gains focus, so its layout shows
                            // confirm_deposits_2_hint_text; after losing focus while empty and
                            // without an error, the hint becomes blank again.
                            getHintForField(currencyEditText)
                        }
                        if (hasFocus) {
                            // Posted with a delay; inputLayout.top is read when the runnable runs,
                            // giving the layout's offset within its parent.
                            scrollViewConfirmMicroDepositRoot.postDelayed({
                                scrollViewConfirmMicroDepositRoot.smoothScrollTo(0, inputLayout.top)
                            }, scrollDelayMs)
                        }
                    }
        }
    }

    private fun getHintForField(currencyEditText: CurrencyEditTextView): String {
        // Fields are matched by view id; any other view gets an empty hint.
        return when {
            currencyEditText.id == microDeposit1.id -> getString(R.string.confirm_deposits_1_hint_text)
            currencyEditText.id == microDeposit2.id -> getString(R.string.confirm_deposits_2_hint_text)
            else -> ""
        }
    }

    private fun getLayoutForField(currencyEditText: CurrencyEditTextView): TextInputLayout? {
        // Returns null for views other than the two fields; every caller uses a safe call, so such
        // views are skipped.
        return when {
            currencyEditText.id == microDeposit1.id -> textInputLayoutConfirmMicroDepositFirstTransactionInfo
            currencyEditText.id == microDeposit2.id -> textInputLayoutConfirmMicroDepositSecondTransactionInfo
            else -> null
        }
    }

    private fun showFieldError(currencyEditText: CurrencyEditTextView,
                               errorMessage: String) {
        // Loaded on every call; a null drawable simply leaves the end slot empty.
        val error: Drawable? = ContextCompat.getDrawable(this, R.drawable.wallet_ic_error)

        // Restores the per-field hint so an errored field keeps its label even if the focus
        // handler had blanked it.
        getLayoutForField(currencyEditText)?.hint = getHintForField(currencyEditText)
        getLayoutForField(currencyEditText)?.error = errorMessage
        // Intrinsic bounds draw the icon at its natural size in the end slot; the value listener
        // clears it with setCompoundDrawables(null, null, null, null).
        currencyEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, error, null)
    }

    /**
     * Currency input listener with empty defaults for the callbacks this screen doesn't use.
     */
    interface CurrencyInputAdapter : CurrencyEditTextView.CurrencyInputListener {
        /**
         * Empty defaults let the anonymous listener in setupCurrencyInputs override only
         * onValueChanged.
         */
        override fun onFocusLost() {}

        override fun onValueCompleted(value: String) {}
    }

    companion object IntentFactory {
        fun createIntent(context: Context, showSuccess: Boolean?): Intent {
            val intent = Intent(context, ConfirmMicroDepositActivity::class.java)
            // true opens straight to the success view; false or null is read back as false in
            // onInitializeViews, which shows the entry form.
            intent.putExtra("IS_SUCCESS_SCREEN", showSuccess)
            return intent
        }
    }

}
