/*
 * Runs the screen shown after a login link request, as a lifecycle observer on the owner passed
 * in. On create it sets the header and message text, then sends the link request unless there is
 * no login name. The request Single is built through the identity query provider, cached and
 * stored in the view model, so a recreated presenter attaches to the same call instead of sending
 * another. A success stores the request id, the login name and any Google or Facebook data, and
 * tracks an analytics event. Resuming while logged in ends the screen with success, and destroying
 * it disposes its subscriptions.
 */
package com.solbetor.mobile.authentication.magiclink

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.LoginLinkSentEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.SocialNetworks
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import java.util.UUID
import retrofit2.Response
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.IdentityQueryProvider
import unnamed.ViewModelDelegate
import unnamed.SchedulerProvider

/**
 * Drives the link-sent screen: on create it shows the email or conflict state, then
 * requests a login link once per view model unless no login name is available.
 */
class MagicLinkSentPresenter(
    lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val email: String?,
    private val userName: String?,
    private val socialNetworkId: Int,
    private val socialNetworkToken: String?,
    private val flowType: IdentityApi.LoginLinkRequestFlowType,
    private val emailConflict: Boolean,
    private val delegate: MagicLinkSentView,
    private val identityQueryProvider: IdentityQueryProvider,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsSource: AnalyticsSource,
    private val analyticsDelegate: AnalyticsDelegate,
    private var loginLinkContext: String
) : DefaultLifecycleObserver {

    /**
     * Resolved lazily on first use and holds isLinkSent and pendingRequest, which outlive any
     * single presenter instance.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(MagicLinkSentViewModel::class.java) as MagicLinkSentViewModel
    }

    private val disposables = CompositeDisposable()
    /**
     * Email wins whenever it is non-null, even if blank. For example, email null and userName
     * "bob" gives "bob", while both null gives "", which makes onCreate cancel.
     */
    private val loginName: String = email ?: userName.orEmpty()
    /**
     * Selects the by-email or by-user-name endpoint. A blank but non-null email leaves loginName
     * blank, so no request is made.
     */
    private val hasEmail = !email.isNullOrBlank()

    // Registered last so lifecycle callbacks only see fully initialized state.
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Covers the case where the login finished while the screen was in the background.
        if (dataManagerDelegate.isLoggedIn()) {
            delegate.finishWithSuccess()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // This cancels only this presenter's observer. doOnTerminate does not run on dispose, so
        // pendingRequest stays set and a later presenter resubscribes to the cached call.
        disposables.dispose()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // With no email, no header is set. With a conflict and a token for a network other than
        // Google or Facebook, none is set either.
        email?.let {
            if (emailConflict) {
                if (socialNetworkToken.isNullOrBlank()) {
                    delegate.showSentToEmailWithLink(it)
                } else if (socialNetworkId == SocialNetworks.Type.GOOGLE.id) {
                    delegate.setAlreadyRegisteredDescription()
                } else if (socialNetworkId == SocialNetworks.Type.FACEBOOK.id) {
                    delegate.setAlreadyRegisteredDescription()
                }
            } else {
                delegate.showSentToEmail(it)
            }
        }

        // A zero resource id means no custom message was supplied.
        if (delegate.getCustomMessageRes() == 0) {
            delegate.showDefaultMessage()
        } else {
            delegate.showCustomMessage()
        }

        if (loginName.isBlank()) {
            delegate.finishWithCancel()
        } else {
            requestLoginLink()
        }
    }

    fun onDismiss() {
        delegate.finishWithCancel()
    }

    fun onRetry() {
        // Clears the flag so that requestLoginLink does not skip the resend.
        viewModel.isLinkSent = false
        loginLinkContext = "Retry"
        requestLoginLink()
    }

    private fun requestLoginLink() {
        // Skips the request once a link was sent for this view model, so repeated create callbacks do
        // not resend.
        if (!viewModel.isLinkSent) {
            // Reuses a stored request id so that a resend keeps the same id, and makes a random
            // UUID only when none is stored.
            val requestId = if (dataManagerDelegate.loginMagicLinkRequestId.isNullOrBlank()) {
                UUID.randomUUID().toString()
            } else {
                dataManagerDelegate.loginMagicLinkRequestId!!
            }
            val requestDeviceId = dataManagerDelegate.deviceId

            // A non-null value means a call is still in flight, so the presenter joins it instead
            // of building a new one.
            if (viewModel.pendingRequest == null) {
                // A positive network id together with a non-blank token forces SOCIAL_MATCH.
                // Otherwise the flow type passed in is used.
                val requestFlowType =
                    if (socialNetworkId > 0 && !socialNetworkToken.isNullOrBlank()) {
                        IdentityApi.LoginLinkRequestFlowType.SOCIAL_MATCH
                    } else {
                        flowType
                    }

                // cache() runs the network call once and replays its result to every later
                // subscriber.
                viewModel.pendingRequest = if (hasEmail) {
                    identityQueryProvider.requestLoginLinkByEmail(loginName, requestId, requestDeviceId, requestFlowType)
                        .cache()
                } else {
                    identityQueryProvider.requestLoginLinkByUserName(loginName, requestId, requestDeviceId, requestFlowType)
                        .cache()
                }
            }

            viewModel.pendingRequest
                ?.subscribeOn(SchedulerProvider.io())
                ?.observeOn(SchedulerProvider.mainThread())
                ?.doOnSubscribe {
                    // Both containers stay hidden while the call is running.
                    delegate.hideSentContainer()
                    delegate.hideResendContainer()
                }
                ?.doOnTerminate {
                    // This runs on success and on error before the observer. Clearing the field
                    // lets the next request build a fresh Single.
                    viewModel.pendingRequest = null
                    delegate.showSentContainer()
                    delegate.showResendContainer()
                }
                ?.let { splSingle ->
                    val disposable = object : DisposableSingleObserver<Response<Void?>>() {
                        override fun onSuccess(void: Response<Void?>) {
                            viewModel.isLinkSent = true

                            // These values are persisted only after the server accepts the
                            // request.
                            dataManagerDelegate.saveLoginMagicLinkRequestId(requestId)
                            dataManagerDelegate.saveLoginMagicLinkRequestingUserId(loginName)

                            analyticsDelegate.trackEvent(
                                LoginLinkSentEvent(
                                    analyticsSource,
                                    "Button",
                                    loginLinkContext
                                )
                            )

                            // Only Google and Facebook tokens are stored, and only when the token
                            // is non-blank.
                            if (!socialNetworkToken.isNullOrBlank() && (socialNetworkId == SocialNetworks.Type.GOOGLE.id || socialNetworkId == SocialNetworks.Type.FACEBOOK.id)) {
                                dataManagerDelegate.saveMagicLinkSocialNetworkId(socialNetworkId)
                                dataManagerDelegate.saveMagicLinkSocialNetworkToken(socialNetworkToken)
                            }

                            dispose()
                        }

                        override fun onError(throwable: Throwable) {
                            // isLinkSent stays false, so onRetry or a later create callback can send
                            // again.
                            delegate.showErrorToast()
                            dispose()
                        }
                    }
                    splSingle.subscribe(disposable)
                    // Added to the composite so that onDestroy can cancel it.
                    disposables.add(disposable)
                }
        }
    }

}
