/*
 * Runs the registration form that collects an email address, member id, password, postal or zip
 * code and an opt-in checkbox, and hands every edit and tap to a presenter. The presenter answers
 * through the RegistrationEmailView overrides, which show errors, relabel the postal field, show
 * or dismiss progress, ask the user to confirm a region and start other screens. Input flows one
 * way. In onStart each field's text stream is turned into strings, has repeats dropped and goes to
 * the presenter, and onStop and onDestroy tear those subscriptions down. The lateinit dependencies
 * and the presenter must be assigned before onCreate builds the terms link and before the first
 * event reaches the presenter.
 */
package com.solbetor.mobile.authentication.registration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.solbetor.mobile.analytics.events.TermsOfServiceOpenedEvent
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.authentication.login.password.EnterPasswordActivity
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.interfaces.AnalyticsContextProvider
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.`GbSpannableLink$GbSpannableLinkBuilder` as GbSpannableLinkBuilder
import unnamed.ProgressDialogFragment as SubmissionFragment
import com.solbetor.mobile.common.utils.EditTextUtils
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.applySchedulers
import com.solbetor.mobile.common.utils.smoothScrollToBottom

import kotlinx.android.synthetic.main.activity_registration_email_address.*

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import unnamed.checkedChanges
import unnamed.textChanges

class RegistrationEmailAddressActivity :
    BaseActivity(),
    AnalyticsContextProvider,
    RegistrationEmailView {

    /**
     * Read during onCreate by createTermsLink to supply the last path segment of the terms link.
     * If it is still unassigned at that point, lateinit access throws.
     */
    lateinit var networkUtilsDelegate: NetworkUtils

    /**
     * Used only by launchLogin to build the two-factor login intent.
     */
    lateinit var intentDelegate: IntentDelegate

    lateinit var commonHelper: DataManagerDelegate

    /**
     * Serves as the label on the terms link and is also passed to the login intent, so changing it
     * affects both.
     */
    override val analyticsContext = "Registration"
    /**
     * Looked up by tag in onCreate so that a dialog kept by the fragment manager is reused. It is
     * null only before onCreate runs.
     */
    private var progressDialog: SubmissionFragment? = null

    companion object {

        /**
         * REORDER_TO_FRONT brings an existing instance of this activity to the front instead of
         * stacking a second copy on the back stack.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, RegistrationEmailAddressActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            return intent
        }

        /**
         * The login state is always added under "enter_password_state", but the registration goes
         * in under "ARG_REGISTRATION" only when it is non-null, so a reader of these extras must
         * cope with that key being absent.
         */
        fun createIntentWithRegistration(
            context: Context,
            registration: Registration?,
            loginState: LoginState
        ): Intent {
            val intent = createIntent(context)
            intent.putExtra("enter_password_state", loginState)
            if (registration != null) {
                intent.putExtra("ARG_REGISTRATION", registration)
            }
            return intent
        }
    }

    /**
     * Receives every input event from the onStart subscriptions and both buttons of the region
     * dialog.
     */
    lateinit var presenter: RegistrationEmailAddressPresenter

    /**
     * Collects the subscriptions made in onStart, so they can all be released together.
     */
    private val disposables = CompositeDisposable()

    override val screenName = "Registration_Sign_Up_Screen"

    override fun getLayoutId(): Int {
        return R.layout.activity_registration_email_address
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager may already hold the dialog under this tag.
        // Reusing it keeps the isVisible check in showProgress tied to the instance that is
        // actually attached.
        progressDialog =
            supportFragmentManager.findFragmentByTag("SUBMIT_REGISTRATION_FRAGMENT_PROGRESS_DIALOG") as? SubmissionFragment
        // A fresh dialog is only created here, not shown. A restored one is dismissed so it does
        // not stay on screen before the presenter asks for progress again.
        if (null == progressDialog) {
            progressDialog = SubmissionFragment.newInstance()
            progressDialog?.setCancelable(true)
        } else {
            progressDialog?.dismiss()
        }
        // Runs on every creation, so each new activity instance rebuilds its own link.
        createTermsLink()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        emailAddressEditText.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        // Each text stream is converted to a String before distinctUntilChanged, so the comparison
        // is on contents and consecutive identical values are dropped. For example, typing "a",
        // deleting it and typing "a" again sends "a", "" and "a". The checkbox and button streams
        // have no such filter, so every toggle or tap reaches the presenter.
        disposables.addAll(
            emailAddressEditText.textChanges()
                .applySchedulers()
                .map(EmailTextMapper.instance)
                .distinctUntilChanged()
                .subscribe { presenter.onEmailChanged(it) },
            memberIdEditText.textChanges()
                .applySchedulers()
                .map(MemberIdTextMapper.instance)
                .distinctUntilChanged()
                .subscribe { presenter.onMemberIdChanged(it) },
            passwordEditText.textChanges()
                .applySchedulers()
                .map(PasswordTextMapper.instance)
                .distinctUntilChanged()
                .subscribe { presenter.onPasswordChanged(it) },
            zipCodeEditText.textChanges()
                .applySchedulers()
                .map(ZipCodeTextMapper.instance)
                .distinctUntilChanged()
                .subscribe { presenter.onPostalCodeChanged(it) },
            priceHikeCheckBox.checkedChanges()
                .applySchedulers()
                .subscribe { presenter.onEmailOptInChanged(it) },
            ViewUtils.clicks(continueButton)
                .subscribe { presenter.validateAndSubmit() },
            // The sign-in link (the decompiled code named the email field here, which would send every tap on it to sign-in).
            ViewUtils.clicks(signInButton)
                .subscribe { presenter.onSignInClicked() }
        )
    }

    override fun onStop() {
        super.onStop()
        // Uses clear rather than dispose so the same container can accept new subscriptions when
        // onStart runs again. The final dispose happens in onDestroy.
        disposables.clear()
    }

    override fun setHeader() {
        titleView.text = getString(R.string.registration_title)
        description.text = getString(R.string.registration_description)
    }

    override fun clearEmailAddress() {
        EditTextUtils.setText(emailAddressEditText, null)
    }

    override fun showEmailError() {
        emailAddressTextInputLayout.error =
            getString(R.string.email_address_error)
        // Focus moves to the field that failed, so the user lands on the error.
        emailAddressEditText.requestFocus()
    }

    override fun resetForm() {
        clearEmailAddress()
        clearMemberId()
        clearPasswordField()
        clearZipCode()
        clearErrors()
    }

    override fun clearErrors() {
        clearEmailError()
        clearMemberIdError()
        clearPasswordError()
        // The email and zip errors live on their TextInputLayouts, while the member id and
        // password errors are set directly on the EditTexts.
        zipCodeTextInputLayout.error = null
    }

    override fun clearEmailError() {
        emailAddressTextInputLayout.error = null
    }

    override fun clearMemberIdError() {
        memberIdEditText.error = null
    }

    override fun clearPasswordError() {
        passwordEditText.error = null
    }

    /**
     * Passes whatever is typed in the email field, which may be empty, to the password screen
     * along with the default login state.
     */
    override fun navigateToSignIn() =
        startActivity(EnterPasswordActivity.createIntent(this, emailAddressEditText.text.toString(), LoginState.Default))

    override fun clearMemberId() {
        EditTextUtils.setText(memberIdEditText, null)
    }

    override fun clearPasswordField() {
        EditTextUtils.setText(passwordEditText, null)
    }

    override fun setPriceHikeChecked(checked: Boolean) {
        priceHikeCheckBox.isChecked = checked
        ViewUtils.requestLayout(priceHikeCheckBox)
    }

    override fun clearZipCode() {
        EditTextUtils.setText(zipCodeEditText, null)
    }

    override fun showPostalCodeHint() {
        zipCodeTextInputLayout.hint = getString(R.string.postal_code_hint)
        zipCodeFlag.text = getString(R.string.postal_code_flag)
    }

    override fun showZipCodeError() {
        zipCodeTextInputLayout.error = getString(R.string.zip_code_error)
        zipCodeEditText.requestFocus()
        // The flag text is blanked while the error shows. showPostalCodeHint, showZipCodeLabel and
        // showCountryCodeLabel each set it again.
        zipCodeFlag.text = null
    }

    override fun focusPriceHikeCheckBox() {
        ViewUtils.requestFocus(priceHikeCheckBox)
    }

    override fun showProgress() {
        // The isVisible check keeps a second call from showing the same fragment again under the
        // tag while the dialog is already up.
        if (null != progressDialog && !progressDialog!!.isVisible) {
            progressDialog?.setMessage(getString(R.string.registration_progress))
            progressDialog?.show(
                supportFragmentManager,
                "SUBMIT_REGISTRATION_FRAGMENT_PROGRESS_DIALOG"
            )
        }
    }

    override fun dismissProgress() {
        progressDialog?.dismiss()
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, R.string.registration_error, Toast.LENGTH_LONG)
    }

    /**
     * Builds the login intent from the given email, this screen's analytics context and the
     * caller's link context. The literal 0, the two nulls and true are passed through unchanged.
     */
    override fun launchLogin(email: String, loginLinkContext: String) {
        startActivity(
            intentDelegate.createWithTwoFactorAuthLogin(
                this,
                email,
                0,
                null,
                null,
                true,
                analyticsContext,
                loginLinkContext
            )
        )
    }

    /**
     * RESULT_OK is returned to whichever activity started this one for a result.
     */
    override fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun setEmailAddress(emailAddress: String) {
        emailAddressEditText.setText(emailAddress)
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. No clears the email opt-in through
     * the presenter, and Yes calls presenter.onContinueClicked. The country and zip fill the
     * resource's placeholders in that order, so country "US" and zip "10001" become the first and
     * second arguments.
     */
    override fun showRegionConfirmDialog(country: String, zipCode: String) {
        val message =
            getString(R.string.registration_region_confirmation, country, zipCode)
        AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.region_confirmation_no) { _, _ -> presenter.clearEmailOptIn() }
            .setPositiveButton(R.string.region_confirmation_yes) { _, _ -> presenter.onContinueClicked() }
            .create()
            .show()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun showCountryCodeLabel() {
        zipCodeTextInputLayout.hint = getString(R.string.country_code_hint)
        zipCodeFlag.text = getString(R.string.country_code_flag)
    }

    override fun showZipCodeLabel() {
        zipCodeTextInputLayout.hint = getString(R.string.zip_code_hint)
        zipCodeFlag.text = getString(R.string.zip_code_flag)
    }

    override fun scrollToBottom() {
        // Delayed so the scroll runs after the layout has settled
        scrollView.postDelayed({ scrollView.smoothScrollToBottom() }, 100L)
    }

    /**
     * Builds an https URI from web_host, the terms-of-service path and the path from
     * networkUtilsDelegate, then attaches it as a link on the terms text view. Both path parts go
     * through appendEncodedPath, so they are inserted as given and any slash inside them creates
     * extra segments.
     */
    private fun createTermsLink() {
        val termsOfServicePath =
            getString(R.string.terms_of_service_path)
        val termsUri: Uri.Builder =
            Uri.Builder()
                .scheme("https")
                .authority(getString(R.string.web_host))
                .appendEncodedPath(termsOfServicePath)
        val termsOfServiceUri: Uri =
            termsUri
                .appendEncodedPath(
                    networkUtilsDelegate.getEncodedPath()
                ).build()
        val linkBuilder = GbSpannableLinkBuilder(
            this,
            termsAndConditionsTextView,
            termsOfServiceUri.toString()
        )
        // The span runs from the first "Terms" to the end of the text. If the text contains no
        // "Terms", indexOf returns -1 and that value becomes the start.
        linkBuilder.setSpanStart(termsAndConditionsTextView.text.indexOf("Terms"))
        linkBuilder.setSpanEnd(termsAndConditionsTextView.text.length)
        linkBuilder.setCategory(getString(R.string.terms_of_service_category))
        linkBuilder.setAction("Terms_Of_Service")
        // The label reuses analyticsContext, so the link's analytics label matches this screen's
        // context.
        linkBuilder.setLabel(analyticsContext)
        linkBuilder.setListener(TermsOfServiceOpenedEvent(this, "Button"))
        linkBuilder.build()
    }

    /**
     * Each mapper is a stateless singleton that only calls toString. This turns the field's
     * CharSequence into a String snapshot that distinctUntilChanged can compare by value.
     */
    private class EmailTextMapper private constructor() :
        Function<CharSequence, String> {
        override fun apply(charSequence: CharSequence): String {
            return charSequence.toString()
        }

        companion object {
            internal val instance = EmailTextMapper()
        }
    }

    /**
     * Identical to EmailTextMapper but kept as its own type for the member id stream.
     */
    private class MemberIdTextMapper private constructor() :
        Function<CharSequence, String> {
        override fun apply(charSequence: CharSequence): String {
            return charSequence.toString()
        }

        companion object {
            internal val instance = MemberIdTextMapper()
        }
    }

    /**
     * Used only on the password stream and works the same way as the other mappers.
     */
    private class PasswordTextMapper private constructor() :
        Function<CharSequence, String> {
        override fun apply(charSequence: CharSequence): String {
            return charSequence.toString()
        }

        companion object {
            internal val instance = PasswordTextMapper()
        }
    }

    private class ZipCodeTextMapper private constructor() :
        Function<CharSequence, String> {
        override fun apply(charSequence: CharSequence): String {
            return charSequence.toString()
        }

        companion object {
            /**
             * Unlike the other three singletons, this one is not marked internal, but it is still
             * reachable only inside this activity because the class itself is private.
             */
            val instance = ZipCodeTextMapper()
        }
    }
}
