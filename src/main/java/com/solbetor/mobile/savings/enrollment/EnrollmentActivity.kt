/*
 * Hosts a paged enrollment flow whose presenter decides which step shows, what the progress bar
 * and action buttons display, and when to leave for another screen. addView builds the pager
 * adapter with factory lambdas, and each bank or address page gets a presenter that is handed this
 * activity as several of its delegates. Button and page actions reach the presenter, or go through
 * handleAction to the current page's StepView, with a URL intent when the page declines the
 * action. Sub-screens are started for a result and handled by request code in onActivityResult.
 * ActivityCloser registration in onCreate is paired with close in finish.
 */
package com.solbetor.mobile.savings.enrollment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.AddressCheckMode
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.R
import com.solbetor.mobile.savings.SimpleSuccessActivity
import com.solbetor.mobile.savings.enrollment.flow.EnrollmentStep
import com.solbetor.mobile.savings.enrollment.flow.StepView
import com.solbetor.mobile.savings.enrollment.flow.bank.plaidiav.PlaidIavActivity
import com.solbetor.mobile.savings.enrollment.flow.success.SuccessStepView
import com.solbetor.mobile.savings.enrollment.licensescanner.LicenseBarcodeScannerActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.enrollment_activity.*
import com.solbetor.mobile.savings.enrollment.flow.success.SuccessPresenter
import com.solbetor.mobile.wallet.modals.LinkBankManualModalActivity
import unnamed.ActionDelegate
import unnamed.ActivityCloser
import unnamed.EnrollmentCallbacks
import unnamed.NetworkCommunicationDelegate
import unnamed.PayQueryProvider
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.savings.enrollment.flow.bank.BankStepPresenter
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.savings.components.addressform.AddressFormPresenter
import com.solbetor.mobile.savings.enrollment.flow.address.AddressStepPresenter

/**
 * One object fills the view, callback, network and action roles, so the same `this` is passed
 * several times to the page presenters built in addView.
 */
class EnrollmentActivity : BaseActivity(), EnrollmentView, EnrollmentCallbacks,
    NetworkCommunicationDelegate, ActionDelegate {

    /**
     * Must be set before onInitializeViews, because `presenter::handleAction` binds to the
     * instance at that moment and reading an unset lateinit throws.
     */
    @Inject
    lateinit var presenter: EnrollmentPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    @Inject
    lateinit var deepLinkDelegate: DeepLinkDelegate

    // What the bank page's presenter calls (the pay services, the routing number's rule)
    @Inject
    lateinit var payQueryProvider: PayQueryProvider

    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate

    // What the shipping address page's presenters take (the states, the member's email)
    @Inject
    lateinit var mappingsManager: MappingsManager

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    /**
     * Stays null until addView runs, so initializeStep called earlier does nothing because of the
     * safe call.
     */
    private var pagerAdapter: EnrollmentPagerAdapter? = null

    /**
     * Built on the first info click and then reused, so the close listener is set again on every
     * click; cancelable lets back or an outside tap dismiss it.
     */
    private val lazyDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this@EnrollmentActivity).apply {
            customView(R.layout.enrollment_more_info_dialog_content, true)
            cancelable(true)
        }.build()
    }

    override val screenName: String = "Savings_Enrollment_Screen"

    override val analyticsContext: String = "Savings"

    override fun getLayoutId(): Int = R.layout.enrollment_activity

    /**
     * Read through getString on each access, so the text follows the current resources;
     * finishButtonText and instantVerificationButtonText use the same getters the presenter can
     * call directly.
     */
    override val continueButtonText: String
        get() = getString(R.string.enrollment_continue)

    override val finishButtonText: String
        get() = getSubmitLabel()

    override val instantVerificationButtonText: String
        get() = getVerificationCtaText()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before the base class sets up, and removed again in finish.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Below Android 6.0 the status bar keeps the theme's color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarColor)
        }

        // Every action button goes to the presenter, which decides whether a page or a URL handles
        // it.
        vActionButtons.listener = presenter::handleAction
        // The navigation text and the logo both go to the presenter's back handling, so they
        // behave the same.
        vNavigation.setOnClickListener { presenter.onBackPressed() }
        vHelpButton.setOnClickListener { presenter.onMicroDepositHelpClicked() }
        vLogo.setOnClickListener { presenter.onBackPressed() }
        // Shows the shared lazy dialog instead of building a new one each time, unlike
        // showInfoDialog.
        vInfoButton.setOnClickListener {
            lazyDialog.apply {
                customView?.findViewById<ImageView>(R.id.dialog_close)?.setOnClickListener { dismiss() }
            }.show()
        }
    }

    override fun setProgressStepCount(numberOfProgressSteps: Int) {
        vStepProgress.numberOfSteps = numberOfProgressSteps
    }

    override fun setProgress(currentStep: Int, isStartStep: Boolean) {
        vStepProgress.setStepAndReset(currentStep, isStartStep)
    }

    override fun advanceStepProgress() {
        vStepProgress.promoteFirstStep()
    }

    override fun resetStepProgress() {
        vStepProgress.resetToStart()
    }

    override fun getStepIdentifier(): String {
        return presenter.flowTitle
    }

    override fun showLogo() {
        vLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.brand_logo))
    }

    override fun showAltLogo() {
        vLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.alternative_logo))
    }

    override fun showRetryDialog() {
        // The confirm screen is started for a result under request code 535.
        startActivityForResult(intentDelegate.confirmDialogIntent(this, getString(R.string.retryTitle), getString(R.string.retryMessage), true, false), 535)
    }

    /**
     * The safe cast makes this a no-op unless the page currently showing is a step page.
     */
    override fun retryAddressCheck() {
        // The address page (AddressStepView, another version's, not in the build) checks its address again by
        // submitting its form, which is its continue action
        (viewPager.findViewWithTag<View>(viewPager.currentItem) as? StepView)?.handleAction("solbetor://wallet/continue")
    }

    /**
     * Skipped while the activity is finishing, since its window may be going away; a null message
     * falls back to the generic long error text.
     */
    override fun showErrorDialog(displayMessage: String?) {
        if (!isFinishing) {
            MaterialDialog.Builder(this@EnrollmentActivity).apply {
                title(R.string.error_dialog_title)
                content(displayMessage ?: getString(R.string.unknown_error_message_long))
                positiveText(R.string.ok)
            }.show()
        }
    }

    /**
     * The presenter fills three adapter roles. Both action lambdas lead to handleAction, and each
     * bank or address page gets its own presenter and a new EnrollmentViewModelFactory.
     */
    override fun addView() {
        pagerAdapter = EnrollmentPagerAdapter(
            presenter,
            presenter,
            presenter,
            { handleUrl(it) },
            { action: String? -> handleAction(action) },
            { action: String? -> handleAction(action) },
            { page -> BankStepPresenter(page, this, this, walletUtilsDelegate, this, payQueryProvider, this, EnrollmentViewModelFactory()) },
            { page, form ->
                form.presenter = AddressFormPresenter(form, mappingsManager, payQueryProvider, this, this, this, dataManagerDelegate)
                // The form's presenter is attached before the page's presenter is built, and both
                // share mappingsManager, payQueryProvider and dataManagerDelegate.
                AddressStepPresenter(page, mappingsManager, payQueryProvider, this, dataManagerDelegate, this, EnrollmentViewModelFactory())
            }
        )
        // Calling addView again replaces the adapter, so its steps must be supplied again through
        // initializeStep.
        viewPager.setAdapter(pagerAdapter)
    }

    override fun showStep(index: Int) {
        // `true` scrolls to the page with animation instead of jumping there.
        viewPager.setCurrentItem(index, true)
    }

    override fun pushAction(actions: List<MobileOrchestrationApi.WalletBannerItem>) {
        vActionButtons.actions = actions
    }

    override fun getSubmitLabel(): String {
        return getString(R.string.menu_submit)
    }

    override fun getDisclaimerText(): String {
        return getString(R.string.pay_enrollment_disclaimer)
    }

    override fun getVerificationCtaText(): String {
        return getString(R.string.enrollment_account_verification_cta_text)
    }

    /**
     * Looks up the page by a tag equal to its position; for example, with item 2 showing, the view
     * tagged 2. If no StepView is found, `null == false` is false and nothing happens. Only a page
     * that returns false sends the action on as a URL, with null passed as "".
     */
    override fun handleAction(action: String?) {
        val stepView = viewPager.findViewWithTag<View>(viewPager.currentItem) as? StepView
        if (stepView?.handleAction(action) == false) {
            handleUrl(action ?: "")
        }
    }

    override fun finish() {
        // super.finish runs first, then ActivityCloser drops this activity, so every exit path,
        // including showSuccess, releases it.
        super.finish()
        ActivityCloser.close(this)
    }

    override fun initializeStep(steps: List<EnrollmentStep>) {
        pagerAdapter?.setSteps(steps)
    }

    override fun showProgress() {
        // Showing the bar also disables the buttons, so taps can't start a second request while
        // one is pending.
        ViewUtils.show(vProgressBar)
        vActionButtons.disableActions()
    }

    override fun hideProgress() {
        ViewUtils.hideLoading(vProgressBar)
        vActionButtons.enableActions()
    }

    override fun stopProgress() {
        // Unlike hideProgress, this leaves the buttons as they are, so after showProgress they
        // stay disabled until hideProgress runs.
        ViewUtils.hide(vProgressBar)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hide(this)
    }

    /**
     * Shares request code 4131 with registration, so a successful sign-in or registration both
     * lead to continueOrFinish.
     */
    override fun startEmailLogin(email: String) {
        startActivityForResult(
            intentDelegate.emailLoginIntent(this, email, LoginState.EnrollmentRegistration(email)),
            4131
        )
    }

    /**
     * Each address outcome passes one AddressCheckMode by its name under request code 1000; only
     * onAddressSuggested carries a suggested address, and the other three send null.
     */
    override fun onAddressUnconfirmed(providedAddress: PaymentApi.Address) {
        startActivityForResult(
            intentDelegate.addressCheckIntent(
                context = this,
                addressCheckMode = AddressCheckMode.MISSING_SECONDARY.name,
                providedAddress = providedAddress,
                suggestedAddress = null
            ),
            1000)
    }

    override fun onAddressSuggested(providedAddress: PaymentApi.Address, suggestedAddress: PaymentApi.Address?) {
        startActivityForResult(
            intentDelegate.addressCheckIntent(
                context = this,
                addressCheckMode = AddressCheckMode.CONFIRM_ADDRESS.name,
                providedAddress = providedAddress,
                suggestedAddress = suggestedAddress
            ),
            1000
        )
    }

    override fun openScannerActivity() {
        // The scanner's result intent is handed whole to presenter.applyDriversLicense when it
        // returns RESULT_OK.
        startActivityForResult(LicenseBarcodeScannerActivity.createIntent(this), 42069)
    }

    override fun requestCameraPermission() {
        // Opens the app's settings section instead of the system permission prompt.
        SettingsNavigator.openSettingsSection(this, "CAMERA_PERMISSION")
    }

    override fun startRegistration(registration: Registration?) {
        startActivityForResult(
            intentDelegate.registrationIntent(this, registration),
            4131
        )
    }

    override fun startBankLink() {
        // On RESULT_OK the returned referral name goes to the success page, but only if that page
        // is the one showing.
        startActivityForResult(intentDelegate.bankLinkIntent(this), 1881)
    }

    override fun launchPlaidIav() {
        startActivityForResult(PlaidIavActivity.createIntent(this), 1602)
    }

    override fun showStepProgress() {
        ViewUtils.show(vStepProgress)
    }

    override fun hideStepProgress() {
        ViewUtils.hide(vStepProgress)
    }

    override fun showInfoDialog() {
        // A new dialog is built on each call, and the close listener is wired after show() because
        // it is set on the dialog that show() returns.
        MaterialDialog.Builder(this@EnrollmentActivity).apply {
            customView(R.layout.about_savings_content, true)
            cancelable(true)
        }.show().also { dialog ->
            dialog.customView?.findViewById<ImageView>(R.id.dialog_close)?.setOnClickListener { dialog.dismiss() }
        }
    }

    override fun openSenderMessage(sendersName: String) {
        startActivity(intentDelegate.senderMessageIntent(this, sendersName))
    }

    override fun openSavingsHub() {
        startActivity(intentDelegate.savingsHubIntent(this, MainTags.SAVINGS))
    }

    override fun onAddressNotFound(providedAddress: PaymentApi.Address) {
        startActivityForResult(
            intentDelegate.addressCheckIntent(
                context = this,
                addressCheckMode = AddressCheckMode.NOT_FOUND.name,
                providedAddress = providedAddress,
                suggestedAddress = null
            ),
            1000
        )
    }

    override fun onAddressInvalid(providedAddress: PaymentApi.Address) {
        startActivityForResult(
            intentDelegate.addressCheckIntent(
                context = this,
                addressCheckMode = AddressCheckMode.WRONG_SECONDARY.name,
                providedAddress = providedAddress,
                suggestedAddress = null
            ),
            1000
        )
    }

    override fun showSuccess(@StringRes messageId: Int, isLinkingNewBank: Boolean) {
        // Confetti shows only when not linking a new bank. Enrollment finishes right after, so
        // back from the success screen skips it.
        startActivity(SimpleSuccessActivity.createIntent(this, getString(messageId), showConfetti = !isLinkingNewBank))
        finish()
    }

    override fun showExitConfirmation() {
        // Only the negative button calls onExitConfirmed; the positive one has no callback, so it
        // just dismisses and the user stays in the flow.
        MaterialDialog.Builder(this)
            .title(getString(R.string.enrollment_already_started_title))
            .content("Looks like you have already started the enrollment process. We have saved your progress so you can start where you left off.")
            .positiveText(R.string.enrollment_already_started_positive)
            .negativeText(R.string.enrollment_already_started_negative)
            .onNegative { _: MaterialDialog, _: DialogAction -> presenter.onExitConfirmed() }
            .show()
    }

    // The rest of what the presenter asks of the screen
    override fun performAction(action: String) = handleAction(action)

    /**
     * Goes through showProgress, so the action buttons are disabled as well.
     */
    override fun showLoadingState() = showProgress()

    override fun showNetworkError(message: String?) = showErrorDialog(message)

    override fun showRegistration() = startRegistration(null)

    /**
     * The registration argument is ignored, and null picks the generic error message.
     */
    override fun showRegistrationError(registration: Registration?) = showErrorDialog(null)

    /** A guest's email that is already a member's: the member signs in with it instead. */
    override fun showEmailAlreadyRegisteredError(email: String) = startEmailLogin(email)

    /**
     * The same navigation view is relabeled as back or close, and its click always goes to
     * presenter.onBackPressed.
     */
    override fun showBackNavigation() = vNavigation.setText(R.string.enrollment_back)

    override fun showCloseNavigation() = vNavigation.setText(R.string.enrollment_close)

    override fun showMicroDepositHelpButton() = ViewUtils.show(vHelpButton)

    override fun hideMicroDepositHelpButton() = ViewUtils.hide(vHelpButton)

    override fun showMicroDepositHelp() = startActivity(Intent(this, LinkBankManualModalActivity::class.java))

    /** The form fields of the page showing lose their errors. */
    override fun clearErrors() {
        (viewPager.findViewWithTag<View>(viewPager.currentItem) as? StepView)?.formFields?.forEach { it.setError(null) }
    }

    /** The completion page celebrates once it is laid out. */
    override fun showCompletion() {
        // The page lookup sits inside the posted block, so the current item is read when it runs,
        // not when it is posted.
        viewPager.post { (viewPager.findViewWithTag<View>(viewPager.currentItem) as? StepView)?.showConfetti = true }
    }

    /**
     * Only sets the result for the caller; the activity does not finish here.
     */
    override fun onEnrollmentExited() = setResult(Activity.RESULT_CANCELED)

    override fun showBankChangeWarningDialog() {
        MaterialDialog.Builder(this)
            .title(R.string.enrollment_change_bank_title)
            .content(R.string.enrollment_change_bank_message)
            .positiveText(R.string.ok)
            .show()
    }

    /** The camera was refused for good: only the app's settings can allow it now. */
    override fun showPermissionsDeniedDialog() {
        // The positive button goes through requestCameraPermission, which opens settings.
        MaterialDialog.Builder(this)
            .content(R.string.enrollment_camera_denied)
            .positiveText(R.string.enrollment_settings)
            .onPositive { _: MaterialDialog, _: DialogAction -> requestCameraPermission() }
            .show()
    }

    /**
     * The checks are independent and act only on RESULT_OK for codes 1881, 4131 and 42069; any
     * other code or a cancelled result only reaches super. For example, registration returning OK
     * under 4131 calls continueOrFinish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The extra may be missing or data null, so onReferralAdded can receive null.
        if (requestCode == 1881 && resultCode == Activity.RESULT_OK) {
            (viewPager.findViewWithTag<View>(viewPager.currentItem) as? SuccessStepView)?.onReferralAdded(data?.getStringExtra("REFERRAL_NAME"))
        }
        if (requestCode == 4131 && resultCode == Activity.RESULT_OK) {
            presenter.continueOrFinish()
        }
        if (requestCode == 42069 && resultCode == Activity.RESULT_OK) {
            presenter.applyDriversLicense(data)
        }
    }

    private fun handleUrl(url: String) {
        // Sends the URL to buildUrlIntent with an empty third argument and the deep-link delegate.
        startActivity(intentDelegate.buildUrlIntent(this, url, "", deepLinkDelegate))
    }

    /**
     * The keys are private, so only this factory writes the extras; both flags default to false.
     */
    companion object IntentFactory {
        private const val isLinkingNewBankKey = "arg_is_linking_new_bank"
        private const val isContinueEnrollmentKey = "arg_is_continue_enrollment"

        fun createIntent(context: Context, isLinkingNewBank: Boolean = false, isContinueEnrollment: Boolean = false): Intent = Intent(context, EnrollmentActivity::class.java).apply {
            putExtra(isLinkingNewBankKey, isLinkingNewBank)
            putExtra(isContinueEnrollmentKey, isContinueEnrollment)
        }
    }
}
