/*
 * Drives the password step of login, between the view, a lazily fetched view model and the sign-in
 * delegate. The constructor subscribes it to the owner's lifecycle, so its onCreate checks run
 * once the screen is created: a logged-in session ends the screen at once, and the other checks
 * set up warnings and the enrollment email text. Typed text goes into the view model, and
 * submitting checks it before handing the user string and password to the smart-lock sign-in. The
 * listener callbacks at the end hide progress and then either finish or show the error.
 */
package com.solbetor.mobile.authentication.login.password

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.LoginLinkSentConfirmationEvent
import com.solbetor.mobile.authentication.SmartLockDelegate
import com.solbetor.mobile.authentication.social.SocialSignInListener
import com.solbetor.mobile.authentication.social.SocialUserInfo
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.SocialNetworks
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.utils.EmailValidator
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class EnterPasswordPresenter(
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner,
    private val view: EnterPasswordView,
    private val smartLockDelegate: SmartLockDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val userSearchString: String?,
    private val loginState: LoginState
) : DefaultLifecycleObserver, SocialSignInListener {

    /**
     * Fetched on first access, which is the first keystroke or submit, not at construction; the
     * cast throws ClassCastException if the delegate returns another type.
     */
    private val viewModel: EnterPasswordViewModel by lazy {
        viewModelDelegate.getViewModel(EnterPasswordViewModel::class.java) as EnterPasswordViewModel
    }

    init {
        // Registering here is what makes onCreate below run; without it none of the start-up
        // checks happen.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Returning here skips the missing-email warning and the enrollment text for a session
        // that is already signed in.
        if (dataManagerDelegate.isLoggedIn()) {
            view.finishWithSuccess()
            return
        }
        // This only warns and does not end the screen; onPasswordSubmitted checks only for null,
        // so a blank but non-null string can still reach sign-in.
        if (userSearchString.isNullOrBlank()) {
            view.showMissingEmailToast()
            view.dismissKeyboard()
        }

        // The type check smart-casts loginState, which makes emailAddress readable on the next
        // line.
        if (loginState is LoginState.EnrollmentRegistration) {
            view.showEmailBody(loginState.emailAddress)
        }
    }

    fun onPasswordSubmitted() {
        // Only a non-blank password and a non-null user string reach saveCredentials, which
        // asserts both values are non-null.
        if (viewModel.getPassword().isNullOrBlank()) {
            view.showEmptyPasswordError()
        } else if (userSearchString == null) {
            view.showMissingEmailToast()
        } else {
            view.showProgress()
            saveCredentials()
        }
    }

    fun updatePassword(password: String) {
        // Any earlier error is cleared on every change, before the new value is stored.
        view.clearPasswordError()

        viewModel.setPassword(password)
    }

    private fun saveCredentials() {
        // The !! operators depend on the checks in onPasswordSubmitted; a call from anywhere else
        // with a null value would throw NullPointerException.
        smartLockDelegate.signIn(userSearchString!!, viewModel.getPassword()!!)
    }

    fun close() {
        view.finishWithSuccess()
    }

    fun sendLoginLink() {
        if (userSearchString == null) {
            view.showMissingEmailToast()
            return
        }
        // The event is tracked only when a user string exists, because the null case returns
        // above.
        analyticsDelegate.trackEvent(LoginLinkSentConfirmationEvent(analyticsSource, "Button"))
        // A string the validator accepts as an email opens the email login; any other string opens
        // the username login, with the same context label.
        if (EmailValidator.isValidEmail(userSearchString)) {
            view.openEmailLoginForResult(userSearchString!!, "Login_Password_Prompt_Opened")
        } else {
            view.openUserLoginForResult(userSearchString!!, "Login_Password_Prompt_Opened")
        }
    }

    override fun onSignInCancelled(socialNetworkType: SocialNetworks.Type) {
    }

    override fun onSignInSuccess(member: WsMember, socialUserInfo: SocialUserInfo) {
        // Progress is hidden before the screen finishes and returns its success result.
        view.hideProgress()
        view.finishWithSuccess()
    }

    override fun onSignInError(errorMessage: String, socialNetworkType: SocialNetworks.Type) {
        // Progress is hidden so the user can edit the password and submit again; the message shows
        // on the password field.
        view.hideProgress()
        view.showPasswordError(errorMessage)
    }

    override fun onRegistrationRequired(registration: Registration, socialUserInfo: SocialUserInfo) {
    }

    override fun onLinkRequired(registration: Registration, socialUserInfo: SocialUserInfo) {
    }
}
