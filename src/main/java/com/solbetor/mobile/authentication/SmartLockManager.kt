/*
 * Runs sign-in for the host activity and stores, replays and deletes Smart Lock credentials for
 * it. retrieveCredentials asks Smart Lock for a saved credential and keeps it in
 * SmartLockViewModel. handleCredential then either logs in with the stored password through
 * CredentialHelper or hands off to the Facebook or Google manager. Outcomes come back through the
 * listener overrides. These log analytics, save or delete the Smart Lock credential, post an
 * AuthenticationEvent and forward to the injected listener. Every request, the current credential,
 * the pending password and the resolutionStarted flag live in the view model, and all Rx
 * subscriptions are collected in one CompositeDisposable.
 */
package com.solbetor.mobile.authentication

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.LoginCompletedEvent
import com.solbetor.mobile.analytics.events.SignupSocialNetworkErrorEvent
import com.solbetor.mobile.analytics.events.SocialNetworkLinkRequiredEvent
import com.solbetor.mobile.authentication.social.FacebookUserInfo
import com.solbetor.mobile.authentication.social.SolbeTorUserInfo
import com.solbetor.mobile.authentication.social.GoogleUserInfo
import com.solbetor.mobile.authentication.social.SocialSignInListener
import com.solbetor.mobile.authentication.social.SocialSignInManager
import com.solbetor.mobile.authentication.social.SocialUserInfo
import com.solbetor.mobile.authentication.social.facebook.FacebookSignInManager
import com.solbetor.mobile.authentication.social.google.GoogleSignInManager
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AuthenticationDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.DeviceInfoProvider
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.SocialNetworks
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.events.AuthenticationChangedEvent
import com.solbetor.mobile.common.events.AuthenticationEvent
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider
import gbis.gbandroid.receivers.AuthenticationReceiver
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.android.gms.common.api.ResolvableApiException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.CredentialHelper
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import unnamed.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Bridges Smart Lock credential storage with password, Facebook and Google sign-in. Pending Smart
 * Lock and login requests live in SmartLockViewModel rather than here, so they outlive this
 * object; onCreate subscribes to them again and onDestroy only drops the subscriptions.
 */
class SmartLockManager(
    private val hostActivity: Activity,
    application: Application,
    private val analyticsDelegate: AnalyticsDelegate,
    private val eventBusDelegate: EventBusDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val authenticationDelegate: AuthenticationDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val crashUtilsDelegate: CrashReporter,
    lifecycleOwner: LifecycleOwner,
    activityOwner: ActivityOwner,
    deviceUtilsDelegate: DeviceInfoProvider,
    private val socialSignInListener: dagger.Lazy<SocialSignInListener>,
    private val memberQueryProvider: MemberQueryProvider
) : CredentialHelper.Callback, DefaultLifecycleObserver, SocialSignInListener, SmartLockDelegate, ActivityCallbacks {

    private val credentialsClient: CredentialsClient
    private val credentialHelper: CredentialHelper
    /**
     * Resolved on the first getViewModel call, so the view model lookup does not run during
     * construction.
     */
    private val viewModelLazy: Lazy<SmartLockViewModel>
    /**
     * The cast only runs on first use, so a host activity that is not an AnalyticsSource fails at
     * the first analytics log with a ClassCastException, not in the constructor.
     */
    private val analyticsSourceLazy: Lazy<AnalyticsSource>
    /**
     * Holds every subscription made here; onDestroy clears it while the requests themselves stay
     * in the view model.
     */
    private val disposables = CompositeDisposable()
    private val facebookSignInManager: FacebookSignInManager
    private val googleSignInManager: GoogleSignInManager

    init {
        // The client is bound to the host activity, and forceEnableSaveDialog keeps the Smart Lock
        // save prompt from being suppressed.
        credentialsClient = Credentials.getClient(hostActivity, CredentialsOptions.Builder().forceEnableSaveDialog().build())
        credentialHelper = CredentialHelper(this)
        viewModelLazy = lazy { viewModelDelegate.getViewModel(SmartLockViewModel::class.java) as SmartLockViewModel }
        analyticsSourceLazy = lazy { hostActivity as AnalyticsSource }
        // Registering as a lifecycle observer is what makes onCreate, onStart, onStop and
        // onDestroy below run with the owner's lifecycle.
        lifecycleOwner.lifecycle.addObserver(this)
        // Registered with activityOwner alongside implementing ActivityCallbacks, whose
        // onActivityResult override handles the resolution results below.
        activityOwner.addActivityObserver(this)

        // This local shadows the socialSignInListener property, so both managers report to the
        // SocialSignInManager, and the dagger.Lazy is only used for forwarding.
        val socialSignInListener = SocialSignInManager(lifecycleOwner,
                viewModelDelegate,
                dataManagerDelegate,
                authenticationDelegate,
                this)
        facebookSignInManager = FacebookSignInManager(hostActivity,
                activityOwner,
                lifecycleOwner,
                FacebookAccountFactory(),
                deviceUtilsDelegate,
                socialSignInListener,
                this)

        googleSignInManager = GoogleSignInManager(lifecycleOwner,
                activityOwner,
                application,
                viewModelDelegate,
                hostActivity,
                socialSignInListener,
                this,
                deviceUtilsDelegate)
    }

    /**
     * Receives events only while registered through eventBusDelegate, between onStart and onStop.
     * It re-posts the change as an AuthenticationChangedEvent and then unregisters this object
     * from the default EventBus.
     */
    @Subscribe
    fun onEvent(event: AuthenticationEvent) {
        EventBus.getDefault().post(AuthenticationChangedEvent())
        EventBus.getDefault().unregister(this)
    }

    override fun retrieveCredentials() {
        requestCredentials()
    }

    /**
     * Link and registration outcomes differ in analytics only by the last label, "No" here and
     * "Yes" in onLinkRequired. Any network type other than Facebook or Google logs nothing but is
     * still forwarded.
     */
    override fun onRegistrationRequired(registration: Registration, socialUserInfo: SocialUserInfo) {
        when (socialUserInfo.socialNetworkType) {
            SocialNetworks.Type.FACEBOOK -> analyticsDelegate.logEvent(SocialNetworkLinkRequiredEvent(getAnalyticsSource(), "Facebook_Button", "PumpPal", "No"))
            SocialNetworks.Type.GOOGLE -> analyticsDelegate.logEvent(SocialNetworkLinkRequiredEvent(getAnalyticsSource(), "Google_Button", "Google", "No"))
            else -> {}
        }
        socialSignInListener.get().onRegistrationRequired(registration, socialUserInfo)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        eventBusDelegate.register(this)
    }

    /**
     * Resumes work left pending in the view model, in the order login, hint, save, delete. Each
     * step runs only when its request is non-null, and the save step also needs a stored
     * credential.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        getViewModel().loginRequest?.apply {
            observeSaveCredential()
        }
        getViewModel().hintRequest?.apply {
            observeHintRequest()
        }
        getViewModel().saveRequest?.apply {
            getViewModel().credential?.apply {
                // When saveRequest is already set, saveToSmartLock ignores this argument and
                // subscribes to the pending request again.
                saveToSmartLock(this)
            }
        }
        getViewModel().deleteRequest?.apply {
            deleteCredential()
        }
    }

    /**
     * Pending requests keep running while stopped; their subscriptions are only cleared at destroy.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        eventBusDelegate.unregister(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // clear disposes every tracked subscription but leaves the container usable, while the
        // requests remain in the view model for the next onCreate.
        disposables.clear()
    }

    override fun onLinkRequired(registration: Registration, socialUserInfo: SocialUserInfo) {
        when (socialUserInfo.socialNetworkType) {
            SocialNetworks.Type.FACEBOOK -> analyticsDelegate.logEvent(SocialNetworkLinkRequiredEvent(getAnalyticsSource(), "Facebook_Button", "Facebook", "Yes"))
            SocialNetworks.Type.GOOGLE -> analyticsDelegate.logEvent(SocialNetworkLinkRequiredEvent(getAnalyticsSource(), "Google_Button", "Google", "Yes"))
            else -> {}
        }
        socialSignInListener.get().onLinkRequired(registration, socialUserInfo)
    }

    /**
     * Password sign-ins arrive as SolbeTorUserInfo through onLoginResult, so no Smart Lock save
     * happens here for them.
     */
    override fun onSignInSuccess(member: WsMember, socialUserInfo: SocialUserInfo) {
        // Only the Facebook and Google branches do type-specific work. Every type, including
        // SolbeTorUserInfo, still reaches the event post and the forward below.
        when (socialUserInfo) {
            is FacebookUserInfo -> {
                analyticsDelegate.logEvent(LoginCompletedEvent(getAnalyticsSource(), "Facebook_Button", "Facebook", false))
                saveFacebookCredential(member)
            }
            is GoogleUserInfo -> {
                analyticsDelegate.logEvent(LoginCompletedEvent(hostActivity as AnalyticsSource, "Google_Button", "Google", false))
                saveGoogleCredential(socialUserInfo.displayName, Uri.parse(socialUserInfo.profilePictureUrl), member)
            }
            is SolbeTorUserInfo -> {
                //Do nothing
            }
        }
        postSignInEvent()
        socialSignInListener.get().onSignInSuccess(member, socialUserInfo)
    }

    /**
     * Unlike onSignInError, a cancel leaves the stored Smart Lock credential in place.
     */
    override fun onSignInCancelled(socialNetworkType: SocialNetworks.Type) {
        when (socialNetworkType) {
            SocialNetworks.Type.FACEBOOK -> analyticsDelegate.logEvent(SignupSocialNetworkErrorEvent(getAnalyticsSource(), "Facebook_Button", "Facebook", "Failed_Authorization"))
            SocialNetworks.Type.GOOGLE -> analyticsDelegate.logEvent(SignupSocialNetworkErrorEvent(getAnalyticsSource(), "Google_Button", "Google", "User_Canceled"))
            else -> {}
        }
        socialSignInListener.get().onSignInCancelled(socialNetworkType)
    }

    override fun requestLoginLink(memberId: String) {
        credentialHelper.sendLoginLink(memberId)
    }

    override fun signIn(memberId: String, password: String) {
        // The password is held in the view model so that saveCredential can attach it to the Smart
        // Lock entry after a successful login. saveCredential clears it again.
        getViewModel().password = password
        // Storing the request in the view model lets onCreate subscribe to it again if this object
        // is rebuilt mid-login.
        getViewModel().loginRequest = credentialHelper.login(memberQueryProvider, memberId, password)
        observeSaveCredential()
    }

    /** The member is stored as a password sign-in stores it (CredentialHelper), then the host is told. */
    override fun saveCredentials(memberId: String) = com.solbetor.mobile.common.json.GsonInstances.gson.fromJson(com.google.gson.JsonObject().apply {
            // The JSON passed to Gson is {"General":{"MemberId":memberId}}. No other member field
            // is supplied, and the result is reported with isMagicLink true.
            add("General", com.google.gson.JsonObject().apply { addProperty("MemberId", memberId) }) }, WsMember::class.java)
        .let { dataManagerDelegate.setMember(it); onLoginResult(true, it, null, true) }

    override fun signInWithFacebook() {
        facebookSignInManager.login()
    }

    override fun signInWithGoogle() {
        googleSignInManager.startSignIn()
    }

    /**
     * Success needs a member as well as the flag; the member's sign-in (by password or login link) is handed on to the
     * app. On failure the stored credential is deleted so
     * the same rejected one is not offered again, and a default message covers a null error.
     */
    override fun onLoginResult(success: Boolean, member: WsMember?, errorMessage: String?, isMagicLink: Boolean) {
        if (success && member != null) {
            // The steps run in this order: broadcast, analytics, Smart Lock save, listener forward
            // and then the event post. saveCredential reads the view model password before
            // clearing it, so the save must come before anything else that resets that password.
            AuthenticationReceiver.broadcastUserLoggedIn(hostActivity, member.generalInfo.memberId)
            analyticsDelegate.logEvent(LoginCompletedEvent(getAnalyticsSource(), "Login_Button", "PumpPal", isMagicLink))
            saveCredential(member)
            socialSignInListener.get().onSignInSuccess(member, SolbeTorUserInfo())
            postSignInEvent()
        } else {
            // This only removes the credential currently held in the view model. With no stored
            // credential it does nothing.
            deleteCredential()
            socialSignInListener.get().onSignInError(errorMessage
                    ?: authenticationDelegate.defaultLoginErrorMessage(), SocialNetworks.Type.SOLBETOR)
        }
    }

    private fun postSignInEvent() {
        // Posted through eventBusDelegate; onEvent above subscribes to this event type.
        eventBusDelegate.post(AuthenticationEvent(3))
    }

    /**
     * With no usable id the builder is null and nothing is saved. In every case the finally block
     * clears the view model password, whether the save request started or an exception was logged.
     */
    private fun saveCredential(member: WsMember?) {
        try {
            buildCredentialBuilder(member)?.let { builder ->
                if (!StringUtils.isEmpty(getViewModel().password)) {
                    builder.setPassword(getViewModel().password)
                }
                val credential = builder.build()
                // This only starts or rejoins the save request; its success or resolution arrives
                // later on the main thread.
                saveToSmartLock(credential)
            }
        } catch (e: Exception) {
            crashUtilsDelegate.logException(e)
        } finally {
            getViewModel().password = null
        }
    }

    private fun saveFacebookCredential(member: WsMember?) {
        try {
            buildCredentialBuilder(member)?.apply {
                // The member id, when present, becomes the credential's display name.
                member?.generalInfo?.memberId?.let {
                    setName(it)
                }
                member?.generalInfo?.photoKey?.let {
                    // The photo key is parsed as the profile picture URI.
                    setProfilePictureUri(Uri.parse(member.generalInfo?.photoKey))
                }
                setAccountType(IdentityProviders.FACEBOOK)
            }
        } catch (e: Exception) {
            crashUtilsDelegate.logException(e)
        } finally {
            getViewModel().password = null
        }
    }

    /**
     * The Google account type makes a later handleCredential route this credential to
     * signInWithGoogle instead of a password login. No password is attached, though the finally
     * block still clears the view model one.
     */
    private fun saveGoogleCredential(googleDisplayName: String?, googleProfileUrl: Uri?, member: WsMember?) {
        try {
            buildCredentialBuilder(member)?.apply {
                googleDisplayName?.let {
                    setName(googleDisplayName)
                }
                googleProfileUrl?.let {
                    setProfilePictureUri(googleProfileUrl)
                }
                setAccountType(IdentityProviders.GOOGLE)
                saveToSmartLock(build())
            }
        } catch (e: Exception) {
            crashUtilsDelegate.logException(e)
        } finally {
            getViewModel().password = null
        }
    }

    /**
     * The email is preferred as the credential id and the member id is the fallback. For example,
     * a blank email with member id "m1" gives id "m1". If both are null or blank, the pending
     * password is cleared and null is returned.
     */
    private fun buildCredentialBuilder(member: WsMember?): Credential.Builder? {
        var id = member?.addressInfo?.email

        if (id.isNullOrBlank()) {
            id = member?.generalInfo?.memberId
        }

        if (id.isNullOrBlank()) {
            getViewModel().password = null
            return null
        }

        return Credential.Builder(id)
    }

    /**
     * The lambda reads `disposable` only after the login ends, and by then the assignment below
     * has run. Clearing loginRequest keeps onCreate from subscribing to a finished login.
     */
    private fun observeSaveCredential() {
        // Declared before the chain so that the doFinally lambda can capture it.
        var disposable: Disposable? = null
        // The subscription disposes itself once the login has finished
        disposable = getViewModel().loginRequest?.doFinally {
            // The request is cleared before the dispose, so even if the dispose throws, onCreate
            // will not resubscribe.
            getViewModel().loginRequest = null
            disposable?.dispose()
        }
                ?.subscribe()
                ?.apply { addTo(disposables) }
    }

    private fun handleCredential() {
        // A null account type marks a password credential, and a null credential lands here too.
        // Without a password that branch does nothing. Account types other than Facebook and
        // Google match no branch and are ignored.
        when (getViewModel().credential?.accountType) {
            null -> {
                if (getViewModel().credential?.password != null) {
                    getViewModel().password = getViewModel().credential?.password
                    // The password is put into the view model before logging in, so a successful
                    // login saves it back to Smart Lock.
                    getViewModel().loginRequest = credentialHelper.login(memberQueryProvider, getViewModel().credential?.id, getViewModel().credential?.password)
                    observeSaveCredential()
                }
            }
            IdentityProviders.FACEBOOK -> signInWithFacebook()
            IdentityProviders.GOOGLE -> signInWithGoogle()
        }
    }

    private fun requestCredentials() {
        // A new request is built only when neither a credential nor a hint request is pending. If
        // only a hint request is pending, credentialRequest stays null and the chain below does
        // nothing.
        if (getViewModel().credentialRequest == null && getViewModel().hintRequest == null) {
            val request = CredentialRequest.Builder()
                    .setPasswordLoginSupported(true)
                    .build()
            getViewModel().credentialRequest = SmartLockRx.request(credentialsClient, request)
        }

        getViewModel()
                .credentialRequest
                ?.subscribeOn(SchedulerProvider.background())
                ?.observeOn(SchedulerProvider.mainThread())
                ?.doFinally {
                    // Clearing on finish, error or dispose lets the next call start a fresh
                    // request.
                    getViewModel().credentialRequest = null
                }
                ?.subscribeBy(onNext = { task ->
                    getViewModel().credential = task.result?.credential
                    handleCredential()
                },
                        onError = {
                            if (it is ResolvableApiException && !getViewModel().resolutionStarted) {
                                // The result comes back to onActivityResult with the shared
                                // request code. There, a picked credential is read from the extras
                                // and passed to handleCredential.
                                it.startResolutionForResult(hostActivity, REQUEST_CODE_SAVE_APPLICATION_LOCK)
                                // Set after starting, so while the flag stays true in this view
                                // model, later resolvable errors start no second dialog.
                                getViewModel().resolutionStarted = true
                            }
                        },
                        onComplete = {})
                ?.addTo(disposables)
    }

    fun observeHintRequest() {
        // Reuses a pending hint request if there is one. While it is pending, requestCredentials
        // will not build a new credential request.
        if (getViewModel().hintRequest == null) {
            getViewModel().hintRequest = SmartLockRx.requestHint(credentialsClient)
        }

        // Errors are turned into completion and no value is consumed, so this chain only keeps the
        // request running until it finishes.
        getViewModel()
                .hintRequest
                ?.subscribeOn(SchedulerProvider.background())
                ?.observeOn(SchedulerProvider.background())
                ?.onErrorComplete()
                ?.doFinally {
                    getViewModel().hintRequest = null
                }
                ?.subscribe()
                ?.addTo(disposables)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result missing a Credential parcelable gives a null credential, and handleCredential
        // then does nothing.
        if (requestCode == REQUEST_CODE_SAVE_APPLICATION_LOCK && resultCode == Activity.RESULT_OK && data?.extras != null) {
            getViewModel().credential = data.extras?.getParcelable(Credential.EXTRA_KEY)
            handleCredential()
        }
    }

    private fun saveToSmartLock(credential: Credential) {
        // An existing save request is reused, so repeated calls share one request rather than
        // saving twice.
        if (getViewModel().saveRequest == null) {
            getViewModel().saveRequest = SmartLockRx.save(credentialsClient, credential)
        }

        getViewModel()
                .saveRequest
                ?.subscribeOn(SchedulerProvider.background())
                ?.observeOn(SchedulerProvider.mainThread())
                ?.doFinally {
                    getViewModel().saveRequest = null
                }
                ?.subscribe({
                    // Save success
                }, { e ->
                    if (e is ResolvableApiException) {
                        try {
                            // Failures to launch the resolution are dropped, as are errors that
                            // cannot be resolved.
                            e.startResolutionForResult(hostActivity, REQUEST_CODE_SAVE_APPLICATION_LOCK)
                        } catch (sendEx: IntentSender.SendIntentException) {
                        }
                    }
                })
                ?.addTo(disposables)
    }

    fun deleteCredential() {
        // Nothing happens without a stored credential. A pending delete is reused, and the request
        // is cleared on both completion and error so a later call can start again.
        getViewModel().credential?.let { credential ->
            if (getViewModel().deleteRequest == null) {
                getViewModel().deleteRequest = SmartLockRx.delete(credentialsClient, credential)
            }

            getViewModel().deleteRequest?.subscribeBy(onError = {
                getViewModel().deleteRequest = null
            }, onComplete = {
                getViewModel().deleteRequest = null
            })?.addTo(disposables)
        }
    }

    /**
     * The error is logged by network type, including SOLBETOR password logins. For every type the
     * stored credential is then deleted before forwarding.
     */
    override fun onSignInError(errorMessage: String, socialNetworkType: SocialNetworks.Type) {
        when (socialNetworkType) {
            SocialNetworks.Type.FACEBOOK -> analyticsDelegate.logEvent(SignupSocialNetworkErrorEvent(getAnalyticsSource(), "Facebook_Button", "Facebook", "Failed_Authorization"))
            SocialNetworks.Type.GOOGLE -> analyticsDelegate.logEvent(SignupSocialNetworkErrorEvent(getAnalyticsSource(), "Google_Button", "Google", "Failed_Authorization"))
            SocialNetworks.Type.SOLBETOR -> analyticsDelegate.logEvent(SignupSocialNetworkErrorEvent(getAnalyticsSource(), "Button", "PumpPal", "Failed_Authorization"))
            else -> {}
        }
        deleteCredential()
        socialSignInListener.get().onSignInError(errorMessage, socialNetworkType)
    }

    private fun getAnalyticsSource(): AnalyticsSource {
        return analyticsSourceLazy.value
    }

    private fun getViewModel(): SmartLockViewModel {
        return viewModelLazy.value
    }

    companion object {
        /**
         * This code is used for both the credential-retrieval and the save resolutions, so
         * onActivityResult sees the same code for each.
         */
        private const val REQUEST_CODE_SAVE_APPLICATION_LOCK = 201
    }

}
