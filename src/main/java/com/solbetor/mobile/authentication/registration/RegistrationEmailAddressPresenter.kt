/*
 * Runs a registration form that keeps the typed email, member id, password and postal code in a
 * view model that outlives the screen. It works out a country from the shape of the postal code,
 * checks the input, and submits a registration as an RxJava Completable. The presenter registers
 * itself as a lifecycle observer when it is built. onResume replays the stored fields and restarts
 * a submission that was cut off, and onStop disposes the running subscription. Validation errors
 * become field errors or a hand-off to login, and other errors show a toast and are sent to the
 * crash reporter.
 */
package com.solbetor.mobile.authentication.registration

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.LoginLinkSentConfirmationEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AuthenticationDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.di.ServerException
import com.solbetor.mobile.common.di.ValidationException
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.solbetor.mobile.common.utils.EmailValidator
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberRegistrationRequests
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class RegistrationEmailAddressPresenter(
    private val dataManagerDelegate: DataManagerDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val delegate: RegistrationEmailView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val authenticationDelegate: AuthenticationDelegate,
    private val analyticsSource: AnalyticsSource,
    private val mappingsManagerDelegate: MappingsManager,
    private val networkUtilsDelegate: NetworkUtils,
    private var registration: Registration?,
    private val crashUtilsDelegate: CrashReporter,
    private val memberQueryProvider: MemberQueryProvider,
    private val loginState: LoginState
) : DefaultLifecycleObserver {

    /**
     * Fetched on first use; the `as` cast throws ClassCastException if the delegate returns a
     * different type.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(RegistrationEmailAddressViewModel::class.java) as RegistrationEmailAddressViewModel
    }
    /**
     * Null before the first submit; onResume restarts a pending request when this is null or
     * already disposed.
     */
    private var disposable: Disposable? = null

    init {
        // A newly added observer is brought up to the owner's current state, so onCreate and
        // onResume can run during construction; viewModel and disposable are declared above, so
        // they are already initialized.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * "12345", "12345-6789" and "12345 6789" match; "1234" and "123456" do not.
     */
    private fun isFiveDigitCode(text: String) =
        text.matches(Regex("^\\d{5}(?:[-\\s]\\d{4})?$"))

    private fun isFourDigitCode(text: String) = text.matches(Regex("^\\d{4}$"))

    /**
     * Letter, digit, letter, an optional single whitespace, then digit, letter, digit, in either
     * case: "A1B 2C3" and "a1b2c3" both match.
     */
    private fun isCanadianPostalCode(text: String) =
        text.matches(Regex("^[a-zA-Z][0-9][a-zA-Z]\\s?[0-9][a-zA-Z][0-9]$"))

    private fun isValidEmail(emailAddress: String): Boolean {
        // The empty check runs before EmailValidator, so the validator is never called with an
        // empty string.
        return !StringUtils.isEmpty(emailAddress) && EmailValidator.isValid(emailAddress)
    }

    private fun isValidPostalCode(zipCode: String): Boolean {
        // Any of the three formats is accepted whatever viewModel.country holds.
        return isCanadianPostalCode(zipCode) || isFiveDigitCode(zipCode) || isFourDigitCode(zipCode)
    }

    private fun handleEmailResult(emailError: String?, registration: Registration) {
        // Only a non-empty email error has an effect: the event is tracked and the user is sent to
        // login, and the error text itself is never shown.
        if (!emailError.isNullOrEmpty()) {
            analyticsDelegate.trackEvent(
                LoginLinkSentConfirmationEvent(
                    analyticsSource,
                    "Button"
                )
            )
            val email = registration.email
            // registration.email must be non-null here, or `!!` throws.
            delegate.launchLogin(email!!, "Sign_In")
        }
    }

    private fun showPostalCodeError(postalCodeError: String?) {
        // Any non-null error, including an empty string, shows the same generic zip code error.
        if (postalCodeError != null) {
            delegate.showZipCodeError()
        }
    }

    private fun startsWithLetter(text: String) =
        text.contains("^[a-zA-Z]".toRegex()) // Only the first character is checked

    private fun prepareRegistration(registration: Registration) {
        // cache() replays the query's result to later subscribers, so a resumed or retried submit
        // reuses it until registerMember clears it after termination.
        if (viewModel.memberQuery == null) {
            viewModel.memberQuery = memberQueryProvider.query(registration).cache()
        }
        registerMember(registration)
    }

    private fun registerMember(registration: Registration) {
        // If memberQuery is null, request is null, nothing subscribes and disposable becomes null.
        val request = viewModel.memberQuery?.let {
            MemberRegistrationRequests.createRegistration(
                it,
                registration,
                analyticsSource,
                authenticationDelegate
            )
        }?.subscribeOn(SchedulerProvider.io())
            ?.doOnSubscribe { delegate.showProgress() }
            ?.doAfterTerminate { delegate.dismissProgress() }
            ?.doAfterTerminate { viewModel.memberQuery = null }

        // subscribeWith returns the observer itself, which is kept so onStop can dispose it.
        disposable = request?.subscribeWith(object : DisposableCompletableObserver() {
            override fun onComplete() {
                delegate.finishWithSuccess()
                dispose()
            }

            override fun onError(error: Throwable) {
                when (error) {
                    is ValidationException -> {
                        // A ValidationException whose response has no errors leaves the screen
                        // unchanged apart from the progress being dismissed.
                        if (error.response.hasErrors()) {
                            handleEmailResult(error.response.emailError, registration)
                            showPostalCodeError(error.response.postalCodeError)
                        }
                    }
                    is ServerException -> {
                        delegate.showErrorToast()

                        crashUtilsDelegate.logException(error)
                    }
                    else -> {
                        delegate.showErrorToast()

                        crashUtilsDelegate.logException(error)
                    }
                }
                dispose()
            }
        })
    }

    // Country ids: 0 = United States, 1 = Canada, 2 = Australia
    fun onPostalCodeChanged(postalCode: String) {
        // The first matching branch wins. "A1B" goes to Canada with opt-in false, "2000" to
        // Australia, and "12345", a partial "123" or an empty string to country 0.
        viewModel.postalCode = postalCode
        delegate.clearErrors()
        when {
            startsWithLetter(postalCode) || isCanadianPostalCode(postalCode) -> {
                viewModel.country = 1
                viewModel.emailOptIn = false
                delegate.showPostalCodeHint()
                delegate.setPriceHikeChecked(viewModel.emailOptIn)
            }
            isFourDigitCode(postalCode) -> {
                viewModel.country = 2
                viewModel.emailOptIn = true
                delegate.showCountryCodeLabel()
                delegate.scrollToBottom()
            }
            else -> {
                viewModel.country = 0
                viewModel.emailOptIn = true
                delegate.showZipCodeLabel()
                delegate.scrollToBottom()
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The form is not reset while a query is pending, so an interrupted submission keeps its
        // fields.
        if (dataManagerDelegate.isNewUser() && viewModel.memberQuery == null) {
            delegate.resetForm()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        // The registration's email is used only if nothing has been typed yet.
        if (viewModel.email.isNullOrBlank()) {
            viewModel.email = registration?.email
            viewModel.email?.let { delegate.setEmailAddress(it) }
        }

        // Replaying through the change handlers clears errors and re-derives the country.
        // onPostalCodeChanged also resets emailOptIn, overwriting a value set by
        // onEmailOptInChanged.
        viewModel.email?.let { onEmailChanged(it) }
        viewModel.memberId?.let { onMemberIdChanged(it) }
        viewModel.password?.let { onPasswordChanged(it) }
        viewModel.postalCode?.let { onPostalCodeChanged(it) }

        // `isDisposed != false` is true when disposable is null or disposed. Together with a
        // non-null memberQuery, this means a submission stopped before it finished.
        if (viewModel.memberQuery != null && disposable?.isDisposed != false) {
            registration?.let { registerMember(it) }
        }

        if (loginState is LoginState.RedeemOffer) {
            delegate.setHeader()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        // Disposing here does not clear memberQuery; see the doAfterTerminate note in
        // registerMember.
        disposable?.dispose()
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    fun onContinueClicked() {
        // With the override set, validateAndSubmit skips the region confirmation dialog.
        viewModel.countryOverride = true
        validateAndSubmit()
    }

    fun validateAndSubmit() {
        val emailAddress: String? = viewModel.email
        val postalCode: String? = viewModel.postalCode
        delegate.hideKeyboard()
        delegate.clearEmailError()
        delegate.clearErrors()
        // Email is checked before postal code, and each failure shows one error and stops.
        if (emailAddress.isNullOrBlank() || !isValidEmail(emailAddress)) {
            delegate.showEmailError()
            return
        }
        if (postalCode.isNullOrBlank() || !isValidPostalCode(postalCode)) {
            delegate.showZipCodeError()
            return
        }
        // Outside Canada, marketing e-mails are opted in by default.
        if (viewModel.country != 1) {
            viewModel.emailOptIn = true
        }
        // The existing registration object is reused, so fields accumulate on it across submits.
        registration = registration ?: Registration()
        registration?.email = viewModel.email
        // The form's member name and password go with it (the view model held them and nothing read them).
        registration?.memberId = viewModel.memberId
        registration?.password = viewModel.password
        // "A1B 2C3" becomes "A1B2C3" and "12345 6789" becomes "123456789".
        registration?.postalCode =
            postalCode.replace(
                "\\s".toRegex(),
                ""
            ) // Canadian postal codes have a space in the middle, we remove it here
        val country = mappingsManagerDelegate.getCountry(viewModel.country)
        registration?.country = country.shortName
        registration?.setEmailOptIn(viewModel.emailOptIn)
        var countryCode: WsCountry = MappingsManager.DEFAULT_COUNTRY
        try {
            // If the lookup throws or returns null (the `!!` then throws), the error is logged and
            // DEFAULT_COUNTRY is kept.
            countryCode = mappingsManagerDelegate.getCountryByCode(networkUtilsDelegate.getNetworkCountry())!!
        } catch (exception: Exception) {
            crashUtilsDelegate.logError(Exception("error in getting network country while register ${exception.localizedMessage}"))
        }
        val networkCountryId = countryCode.id
        // The `!= true` check treats a null override as false. Example: a network id of 0 with
        // postal code "2000" (country 2) shows the dialog with "Australia" and returns without
        // submitting.
        if (networkCountryId != viewModel.country && viewModel.countryOverride != true) {
            var countryName = "United States"
            when (viewModel.country) {
                1 -> countryName = "Canada"
                2 -> countryName = "Australia"
            }
            delegate.showRegionConfirmDialog(countryName, registration?.postalCode!!)
            return
        }
        prepareRegistration(registration!!)
    }

    fun clearEmailOptIn() {
        // Only the override is reset, so the next submit with a country mismatch shows the dialog
        // again.
        viewModel.countryOverride = false
    }

    fun onEmailChanged(email: String) {
        viewModel.email = email
        delegate.clearEmailError()
    }

    fun onMemberIdChanged(memberId: String) {
        viewModel.memberId = memberId
        delegate.clearMemberIdError()
    }

    fun onSignInClicked() {
        delegate.navigateToSignIn()
    }

    fun onPasswordChanged(password: String) {
        viewModel.password = password
        delegate.clearPasswordError()
    }

    fun onEmailOptInChanged(checked: Boolean) {
        // Only stored here. For any country other than 1, validateAndSubmit forces it back to
        // true.
        viewModel.emailOptIn = checked
    }
}
