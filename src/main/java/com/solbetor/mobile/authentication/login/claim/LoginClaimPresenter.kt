/*
 * Drives the screen that claims a login magic link: on creation it rejects an already logged-in
 * user, claims the link when a claim, a stored request id and a stored device id are all present,
 * or otherwise shows the device or only the description. The claim request is kept in a
 * LoginClaimViewModel so it is built at most once per view model. It is subscribed on a background
 * scheduler, saves the login, optionally links the social network chosen at request time, and
 * delivers its result on the main thread to a local observer. Social sign-in callbacks only
 * restore the content, or finish on success. A single held disposable is replaced on each
 * subscription and disposed in onDestroy.
 */
package com.solbetor.mobile.authentication.login.claim

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.LoginLinkClaimFailedEvent
import com.solbetor.mobile.analytics.events.LoginLinkSentConfirmationEvent
import com.solbetor.mobile.authentication.SmartLockDelegate
import com.solbetor.mobile.authentication.social.SocialSignInListener
import com.solbetor.mobile.authentication.social.SocialUserInfo
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.SocialNetworks
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.utils.EmailValidator
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import retrofit2.HttpException
import java.net.HttpURLConnection
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.IdentityQueryProvider
import unnamed.BackgroundSchedulers
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

/**
 * Registers itself as a lifecycle observer in init, so onCreate is dispatched once the owner
 * reaches CREATED; claim, device and requestingDeviceId may each be null.
 */
class LoginClaimPresenter(private val dataManager: DataManagerDelegate,
                          lifecycleOwner: LifecycleOwner,
                          private val viewModelDelegate: ViewModelDelegate,
                          private val view: LoginClaimView,
                          private val claim: String?,
                          private val device: String?,
                          private val requestingDeviceId: String?,
                          flow: String?,
                          private val smartLockManager: SmartLockDelegate,
                          private val identityQuery: IdentityQueryProvider,
                          private val countryUtils: AppUtils,
                          private val memberQuery: MemberQueryProvider,
                          private val analytics: AnalyticsDelegate,
                          private val analyticsSource: AnalyticsSource) : DefaultLifecycleObserver, SocialSignInListener {

    /**
     * Current claim subscription; disposed before each new subscription and in onDestroy, so at
     * most one is live at a time.
     */
    private var disposable: Disposable? = null

    /**
     * Looked up only on first use, which happens only on the claim path; if the delegate returns
     * the same instance after recreation, the stored request is reused.
     */
    private val claimViewModel: LoginClaimViewModel by lazy {
        viewModelDelegate.getViewModel(LoginClaimViewModel::class.java) as LoginClaimViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Progress is shown first; only the fall-through path hides it here, while the claim path
        // hides it itself on wrong device or error.
        view.showProgress()
        // A logged-in user cannot claim a link: the Logged_In failure is logged and the screen
        // finishes with code 101, the same code used on social sign-in success.
        if (dataManager.isLoggedIn()) {
            view.showErrorToast()
            analytics.logEvent(LoginLinkClaimFailedEvent(analyticsSource, null, "Logged_In"))
            view.finishWithCode101()
            return
        }

        // Claiming needs the link's claim, the stored request id and a stored device id; the
        // device ids themselves are compared inside claimLoginLink.
        if (!claim.isNullOrBlank() && !dataManager.loginMagicLinkRequestId.isNullOrBlank() && !dataManager.deviceId.isNullOrBlank()) {
            claimLoginLink(claim, dataManager.loginMagicLinkRequestId!!, requestingDeviceId)
            return
        }
        // Without a claim, show the requesting device if known, otherwise only the description.
        device?.let {
            view.showDevice(it)

        } ?: view.showDescriptionOnly()
        view.hideProgress()
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops an in-flight claim so its callbacks no longer reach the view.
        disposable?.dispose()
    }

    /**
     * Every social outcome except onSignInSuccess just hides progress and shows the content again;
     * only success finishes the screen.
     */
    override fun onRegistrationRequired(registration: Registration, socialUserInfo: SocialUserInfo) {
        view.hideProgress()
        view.showContent()
    }

    override fun onLinkRequired(registration: Registration, socialUserInfo: SocialUserInfo) {
        view.hideProgress()
        view.showContent()
    }

    override fun onSignInSuccess(member: WsMember, socialUserInfo: SocialUserInfo) {
        view.hideProgress()
        view.finishWithCode101()
    }

    override fun onSignInError(errorMessage: String, socialNetworkType: SocialNetworks.Type) {
        view.hideProgress()
        view.showContent()
    }

    override fun onSignInCancelled(socialNetworkType: SocialNetworks.Type) {
        view.hideProgress()
        view.showContent()
    }

    fun onCancel() {
        // Finishes with code 102, the same code sendLinkAgainButtonClicked ends with on both of
        // its paths.
        view.finishWithCode102()
    }

    fun sendLinkAgainButtonClicked() {
        // With no stored requesting user id, go to the next screen; otherwise reopen a login
        // screen prefilled with that id, the stored social network type and token, and source
        // Retry. Either way the screen then finishes with 102.
        val to = dataManager.loginMagicLinkRequestingUserId
        if (to.isNullOrBlank()) {
            view.launchNextScreen()
            view.finishWithCode102()
        } else {
            analytics.logEvent(LoginLinkSentConfirmationEvent(analyticsSource, "Button"))
            // An id that passes email validation opens the email login; any other non-blank id
            // opens the requesting-user login instead.
            if (EmailValidator.isValidEmail(dataManager.loginMagicLinkRequestingUserId)) {
                view.openEmailLogin(
                        dataManager.loginMagicLinkRequestingUserId!!,
                        dataManager.magicLinkSocialNetworkType,
                        dataManager.magicLinkSocialNetworkToken,
                        "Retry")
            } else {
                view.openRequestingUserLogin(
                        dataManager.loginMagicLinkRequestingUserId!!,
                        dataManager.magicLinkSocialNetworkType,
                        dataManager.magicLinkSocialNetworkToken,
                        "Retry")
            }
            view.finishWithCode102()
        }
    }

    private fun claimLoginLink(claim: String?, requestId: String, requestingDeviceId: String?) {
        // Only the requesting device may claim: ids are compared ignoring case, so "ABC" matches
        // "abc", and a null requestingDeviceId never matches because the stored device id is
        // non-blank here.
        val matchingDevices = requestingDeviceId.equals(dataManager.deviceId, ignoreCase = true)
        if (!matchingDevices) {
            analytics.logEvent(LoginLinkClaimFailedEvent(analyticsSource, null, "Wrong_Device"))
            view.showDescriptionOnly()
            view.hideProgress()
            return
        }
        // The request is built only while none is stored; later calls reuse the stored Single
        // instead of building a new one.
        if (claimViewModel.loginLinkRequest == null) {
            // The current country is sent as its two-character code with the device model, OS and
            // app versions.
            val country = countryUtils.currentCountry().twoCharCode
            claimViewModel.loginLinkRequest = identityQuery.claimLoginLink(claim,
                    requestId,
                    view.getDeviceModel(),
                    osVersion = view.getOsVersion(),
                    appVersion = view.getAppVersion(),
                    country = country)
                    .toSingle()
        }

        // Local class so the callbacks can reach the view, device and data manager; each callback
        // disposes the observer once it has handled the result.
        class LoginLinkObserver : DisposableSingleObserver<IdentityApi.LoginLinkResult>() {
            override fun onSuccess(result: IdentityApi.LoginLinkResult) {
                // Saves the member name to the credential store, using an empty string when it is
                // absent, then clears the stored magic link.
                smartLockManager.saveCredentials(result.memberName ?: "")
                dataManager.clearLoginMagicLink()
                dispose()
            }

            override fun onError(throwable: Throwable) {
                view.showDescriptionOnly()
                // HTTP 410 Gone is treated as an expired link: it is cleared, logged as Expired
                // and the device shown again; any other error leaves the link stored and is logged
                // as Other.
                if (throwable is HttpException &&
                        throwable.code() == HttpURLConnection.HTTP_GONE) {
                    dataManager.clearLoginMagicLink()
                    analytics.logEvent(LoginLinkClaimFailedEvent(analyticsSource,
                                    null, "Expired"))
                    device?.let {
                        view.showDevice(it)
                    }
                } else {
                    analytics.logEvent(LoginLinkClaimFailedEvent(analyticsSource,
                            null, "Other"))
                }

                // Both error branches end with the content visible and progress hidden.
                view.showContent()
                view.hideProgress()
                dispose()
            }
        }

        // Drop any earlier subscription before starting another.
        disposable?.dispose()
        // The request runs on a background scheduler; doOnSuccess stores the tokens and auth id
        // before the social-link step, so linking runs with the new login already saved.
        disposable = claimViewModel.loginLinkRequest
                ?.subscribeOn(BackgroundSchedulers.background())
                ?.doOnSuccess {
                    dataManager.saveLogin(it.memberName, it.accessToken, it.refreshToken)
                    dataManager.setAuthId(it.authId)
                }
                ?.flatMap {
                    // Linking happens only when the stored social network token is non-blank and
                    // the stored type equals the Facebook or Google id; otherwise the result
                    // passes through.
                    val refreshToken = dataManager.magicLinkSocialNetworkToken
                    // Link the social network chosen when the magic link was requested
                    if (!refreshToken.isNullOrBlank() &&
                            (dataManager.magicLinkSocialNetworkType == SocialNetworks.Type.FACEBOOK.id ||
                                    dataManager.magicLinkSocialNetworkType == SocialNetworks.Type.GOOGLE.id)) {
                        // After a successful link the stored token and type are cleared, and
                        // LoginLinkResultMapper swaps the link response back to the claim result
                        // so downstream still sees a LoginLinkResult; a link error propagates to
                        // the observer's onError.
                        memberQuery.linkSocialNetwork(it.memberName
                                ?: "", dataManager.magicLinkSocialNetworkToken, dataManager.magicLinkSocialNetworkType)
                                .toSingle()
                                .doOnSuccess {
                                    dataManager.clearMagicLinkSocialNetworkToken()
                                    dataManager.clearMagicLinkSocialNetworkType()
                                }
                                .flatMap(LoginLinkResultMapper(it))
                    } else {
                        // No social link to make: emit the claim result unchanged.
                        Single.just(it)
                    }
                }
                ?.observeOn(SchedulerProvider.mainThread())
                ?.doOnSubscribe {
                    view.showProgress()
                    view.hideContent()
                }
                ?.subscribeWith(LoginLinkObserver())
    }
}
