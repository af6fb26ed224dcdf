/*
 * Drives a sign-in screen. It observes the owner's lifecycle to fill in the title, subtitle and
 * skip button on each resume, and it listens on an event bus between start and stop for
 * authentication changes. Social sign-in outcomes arrive through listener callbacks, which log
 * analytics, clear the loading indicator and route the view to registration, account linking, an
 * error or completion. Every authenticated path ends in navigateAfterLogin, where the optional
 * loginState chooses between continuing Drives onboarding and completing sign-in. The Drives
 * incentive handlers use the same state to choose between an alert, onboarding and dismissal.
 */
package com.solbetor.mobile.authentication.signin

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.analytics.events.DrivesIncentiveSignUpAlertImSureTappedEvent
import com.solbetor.mobile.analytics.events.LinkEmailEvent
import com.solbetor.mobile.analytics.events.LoginEvent
import com.solbetor.mobile.analytics.events.LoginLinkSentConfirmationEvent
import com.solbetor.mobile.analytics.events.RegistrationZipEvent
import com.solbetor.mobile.authentication.SmartLockDelegate
import com.solbetor.mobile.authentication.social.FacebookUserInfo
import com.solbetor.mobile.authentication.social.GoogleUserInfo
import com.solbetor.mobile.authentication.social.SocialSignInListener
import com.solbetor.mobile.authentication.social.SocialUserInfo
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.SocialNetworks
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.events.AuthenticationChangedEvent
import com.solbetor.mobile.common.feature.DrivesFeature
import com.solbetor.mobile.common.feature.entities.formattedDealAlertDiscount
import com.solbetor.mobile.common.feature.entities.formattedGasBackIncentive
import com.solbetor.mobile.common.feature.drivesPayload

import org.greenrobot.eventbus.Subscribe

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import javax.inject.Provider
import unnamed.ViewModelDelegate

class SignInPresenter(
    private val delegate: SignInView,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner,
    private val analyticsSource: AnalyticsSource,
    private val analyticsDelegate: AnalyticsDelegate,
    private val title: String?,
    private val defaultTitle: String,
    private val subtitle: String?,
    private val defaultSubtitle: String,
    private val allowBackNavigation: Boolean,
    private val showSkipButton: Boolean,
    private val loginState: LoginState?,
    private val smartLockManagerDelegate: SmartLockDelegate,
    private val eventBusDelegate: EventBusDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val drivesFeature: Provider<DrivesFeature>
) : DefaultLifecycleObserver, SocialSignInListener {

    private val viewModel: SignInViewModel by lazy { viewModelDelegate.getViewModel(SignInViewModel::class.java) as SignInViewModel }

    init {
        // Registering in init means the lifecycle callbacks below fire as the owner advances, and
        // an owner already past a state delivers those earlier events at once.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A member who is already logged in never waits on this screen: creation navigates
        // straight away.
        if (dataManagerDelegate.isLoggedIn()) {
            onAuthenticated()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // This is paired with unregister in onStop, so AuthenticationChangedEvent reaches onEvent
        // only while the owner is started.
        eventBusDelegate.register(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A null title or subtitle falls back to its default, so title = null shows defaultTitle.
        // This runs on every resume, so the text is reapplied when the user returns.
        delegate.showTitle(title ?: defaultTitle)
        delegate.showSubtitle(subtitle ?: defaultSubtitle)

        if (showSkipButton) {
            delegate.displaySkipButton()
        } else {
            delegate.hideSkipButton()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        eventBusDelegate.unregister(this)
    }

    override fun onRegistrationRequired(registration: Registration, socialUserInfo: SocialUserInfo) {
        // Left unset for other social networks, so reading them below fails
        lateinit var uisource: String
        lateinit var signUpType: String
        when (socialUserInfo) {
            is FacebookUserInfo -> {
                uisource = "Facebook_Button"
                signUpType = "Facebook"
            }
            is GoogleUserInfo -> {
                uisource = "Google_Button"
                signUpType = "Google"
            }
        }
        // Both values come from the when above, so a Google user logs "Google_Button" and
        // "Google".
        analyticsDelegate.logEvent(RegistrationZipEvent(
            analyticsSource,
            uisource,
            signUpType
        ))
        delegate.hideLoading()
        delegate.showRegistration(registration)
    }

    override fun onLinkRequired(registration: Registration, socialUserInfo: SocialUserInfo) {
        delegate.hideLoading()
        // Any network other than Facebook is reported as Google here, unlike the explicit type
        // check in onRegistrationRequired.
        val source: String =
            (if (socialUserInfo is FacebookUserInfo) "Facebook_Button" else "Google_Button")
        analyticsDelegate.logEvent(LinkEmailEvent(
                analyticsSource,
                source
        ))
        analyticsDelegate.logEvent(LoginLinkSentConfirmationEvent(
                analyticsSource,
                source
        ))
        val email = registration.email
        // A null or blank email links by member id, and otherwise by email. Both paths pass the
        // same network id, token and "Social_Link" source.
        if (email.isNullOrBlank()) {
            delegate.showSocialLinkWithMemberId(registration.memberId, registration.socialNetworkId, registration.memberToken, "Social_Link")
        } else {
            delegate.showSocialLinkWithEmail(email, registration.socialNetworkId, registration.memberToken, "Social_Link")
        }
    }

    override fun onSignInSuccess(member: WsMember, socialUserInfo: SocialUserInfo) {
        // Navigation is requested before the loading indicator is hidden.
        onAuthenticated()
        delegate.hideLoading()
    }

    fun onLoginNavigate() {
        // Behaves exactly as onLoginRetry: both only re-run the post-login routing.
        navigateAfterLogin()
    }

    fun onLoginRetry() {
        navigateAfterLogin()
    }

    fun onSkipClicked() {
        // Skip has an effect only for a member who is already logged in; for anyone else the tap
        // does nothing.
        if (dataManagerDelegate.isLoggedIn()) {
            navigateAfterLogin()
        }
    }

    fun onBackClicked() {
        // When back navigation is not allowed, the tap is ignored.
        if (allowBackNavigation) {
            delegate.navigateBack()
        }
    }

    fun onEmailClicked() {
        analyticsDelegate.logEvent(RegistrationZipEvent(
            analyticsSource,
            "Button",
            "Email"
        ))
        delegate.showEmailRegistration()
    }

    fun onSmartLockSave() {
        delegate.showLoading()
        // A null memberId is passed on as an empty string.
        smartLockManagerDelegate.saveCredentials(dataManagerDelegate.memberId.orEmpty())
    }

    fun onSmartLockRetrieve() {
        delegate.showLoading()
        smartLockManagerDelegate.retrieveCredentials()
    }

    override fun onSignInError(errorMessage: String, socialNetworkType: SocialNetworks.Type) {
        delegate.hideLoading()
        delegate.showError(errorMessage)
    }

    override fun onSignInCancelled(socialNetworkType: SocialNetworks.Type) {
        delegate.hideLoading()
    }

    fun onDrivesIncentiveConfirmed() {
        // Only DrivesOptInOnboarding continues onboarding; every other state, null included,
        // dismisses. The analytics event is logged after the navigation call.
        when (loginState) {
            LoginState.DrivesOptInOnboarding -> delegate.continueDrivesOnboarding()
            else -> dismissSignIn()
        }
        analyticsDelegate.logEvent(DrivesIncentiveSignUpAlertImSureTappedEvent(
            analyticsSource,
            "Button"
        ))
    }

    fun onLoginButtonClicked() {
        analyticsDelegate.logEvent(LoginEvent(
            analyticsSource,
            "Button"
        ))
        delegate.showLogin()
    }

    fun showDrivesIncentiveOrNext() {
        // Only the two Drives opt-in states show the incentive alert; any other state, null
        // included, dismisses without one.
        when (loginState) {
            LoginState.DrivesOptIn, LoginState.DrivesOptInOnboarding -> {
                val feature = drivesFeature.get()
                // The payload is fetched once for each value. A missing payload or a missing
                // formatted value falls back to the fixed text.
                val incentive = feature.drivesPayload()?.formattedGasBackIncentive() ?: "$3"
                val alertDiscount = feature.drivesPayload()?.formattedDealAlertDiscount() ?: "2¢"
                delegate.showDrivesIncentiveAlert(incentive, alertDiscount)
            }

            else -> dismissSignIn()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onEvent(event: AuthenticationChangedEvent) {
        // The event's contents are ignored and login status is checked again, so an event that
        // leaves the member logged out does nothing.
        if (dataManagerDelegate.isLoggedIn()) {
            onAuthenticated()
        }
    }

    fun onAuthenticated() {
        navigateAfterLogin()
    }

    private fun navigateAfterLogin() {
        // A null loginState takes the else branch and completes sign-in.
        when (loginState) {
            LoginState.DrivesOptInOnboarding -> delegate.continueDrivesOnboarding()
            else -> delegate.completeSignIn()
        }
    }

    private fun dismissSignIn() {
        delegate.dismiss()
    }
}
