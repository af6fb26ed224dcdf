/*
 * Exchanges a social network token for a member session and routes the outcome to a
 * SocialSignInListener. submitSocialUser stores the user info on the view model and calls
 * sendSocialSignIn, which sends the login request and, depending on the response, asks the
 * listener to link an account or to register, or completes sign-in through AuthenticationDelegate.
 * The pending request is held on the view model while this object keeps only the subscriptions, so
 * onResume can subscribe again to a request that is still stored.
 */
package com.solbetor.mobile.authentication.social

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AuthenticationDelegate
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.membersapi.SocialLoginRequest
import com.solbetor.mobile.webservices.rx.webapi.membersapi.SocialLoginResponse
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class SocialSignInManager(
    lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val authenticationDelegate: AuthenticationDelegate,
    private val listener: SocialSignInListener
) : DefaultLifecycleObserver {
    /**
     * Resolved on first use, so the delegate is not asked for the view model until onResume or
     * submitSocialUser first reads it.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(SocialSignInViewModel::class.java) as SocialSignInViewModel
    }
    /**
     * Subscription to the social login request; null or disposed means no request is being
     * observed, which onResume checks before subscribing again.
     */
    private var loginDisposable: Disposable? = null
    /**
     * Subscription to the token sign-in started by completeMemberSignIn; its observer disposes
     * itself once the sign-in completes or fails.
     */
    private var tokenSignInDisposable: Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Called when the response carries an e-mail error: builds a Registration with the social
     * e-mail and token and asks the listener to link accounts; if socialMediaUser is null, no
     * listener method is called.
     */
    private fun startRegistration(payload: SocialLoginResponse, socialUserInfo: SocialUserInfo) {
        payload.socialMediaUser?.let {
            val registration = Registration().apply {
                email = it.email
                setSocialToken(socialUserInfo.socialNetworkType.id, socialUserInfo.token)
            }
            listener.onLinkRequired(registration, socialUserInfo)
        }
    }

    /**
     * When no member is logged in yet, stores the member data in DataManagerDelegate first and
     * reports success only after the token sign-in completes; an existing session reports success
     * at once with no new sign-in. The tokens arrive as empty strings when the response had none.
     */
    private fun completeMemberSignIn(member: WsMember, socialUserInfo: SocialUserInfo, accessToken: String, refreshToken: String) {
        if (!dataManagerDelegate.isLoggedIn()) {
            dataManagerDelegate.setMemberGeneralInfo(member.generalInfo)
            dataManagerDelegate.setMember(member)
            member.generalInfo.apply {
                tokenSignInDisposable = authenticationDelegate.signIn(memberId, accessToken, refreshToken)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {
                        override fun onComplete() {
                            listener.onSignInSuccess(member, socialUserInfo)
                            dispose()
                        }

                        override fun onError(e: Throwable) {
                            listener.onSignInError(authenticationDelegate.getErrorMessage(), socialUserInfo.socialNetworkType)
                            dispose()
                        }
                    })
            }
        } else {
            listener.onSignInSuccess(member, socialUserInfo)
        }
    }

    /**
     * Used when the response has neither an e-mail error nor a member: the Registration is
     * prefilled with e-mail, postal code and country from the social profile before the listener
     * starts registration.
     */
    private fun startLocationRegistration(payload: SocialLoginResponse, socialUserInfo: SocialUserInfo) {
        payload.socialMediaUser!!.let {
            val registration = Registration().apply {
                email = it.email
                postalCode = it.postalCode
                country = it.country
                setSocialToken(socialUserInfo.socialNetworkType.id, socialUserInfo.token)
            }

            listener.onRegistrationRequired(registration, socialUserInfo)
        }
    }

    /**
     * Subscribes to the Single stored on the view model when one exists, and builds a new one from
     * socialUserInfo only when none is stored.
     */
    private fun sendSocialSignIn() {
        if (viewModel.signInRequest == null) {
            viewModel.signInRequest = SocialLoginRequest(
                viewModel.socialUserInfo.token,
                viewModel.socialUserInfo.socialNetworkType.id)
                .toSingle()
        }
        loginDisposable = viewModel.signInRequest
            ?.subscribeOn(SchedulerProvider.io())
            ?.observeOn(SchedulerProvider.mainThread())
            ?.doAfterTerminate { viewModel.signInRequest = null }
            ?.let { request ->
                object : DisposableSingleObserver<ResponseMessage<SocialLoginResponse>>() {
                    override fun onSuccess(response: ResponseMessage<SocialLoginResponse>) {
                        // A response without a payload ends here with no listener call.
                        response.payload?.let { payload ->
                            val member = payload.member
                            // An e-mail error takes precedence over a returned member
                            if (!payload.registrationError?.emailError.isNullOrBlank()) {
                                this@SocialSignInManager.startRegistration(payload, viewModel.socialUserInfo)
                            } else {
                                // Example: no e-mail error with a member present leads to sign-in;
                                // no e-mail error and no member leads to registration.
                                if (member != null) {
                                    this@SocialSignInManager.completeMemberSignIn(member, viewModel.socialUserInfo, payload.accessToken ?: "", payload.refreshToken
                                        ?: "")
                                } else {
                                    this@SocialSignInManager.startLocationRegistration(payload, viewModel.socialUserInfo)
                                }
                            }
                        }
                        // Self-disposal makes loginDisposable report isDisposed, which lets
                        // onResume tell a finished request from a live one.
                        dispose()
                    }

                    override fun onError(e: Throwable) {
                        listener.onSignInError(authenticationDelegate.getErrorMessage(), viewModel.socialUserInfo.socialNetworkType)
                        dispose()
                    }
                }.also { request.subscribe(it) }
            }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Drop the subscriptions so no listener callback arrives after the owner is destroyed.
        loginDisposable?.dispose()
        tokenSignInDisposable?.dispose()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // isDisposed != false is true for both a null and a disposed subscription. Example: a
        // manager whose loginDisposable is still null finds a request stored on the view model and
        // sends it.
        if (viewModel.signInRequest != null && loginDisposable?.isDisposed != false) {
            sendSocialSignIn()
        }
    }

    /**
     * The info is kept on the view model because the response handlers and onResume read it from
     * there.
     */
    fun submitSocialUser(socialUserInfo: SocialUserInfo) {
        viewModel.socialUserInfo = socialUserInfo
        sendSocialSignIn()
    }
}
