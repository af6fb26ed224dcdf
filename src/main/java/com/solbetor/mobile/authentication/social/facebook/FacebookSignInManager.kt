/*
 * Runs the Facebook login flow and hands the resulting access token to SocialSignInManager. login
 * locks the screen orientation, logs out any existing Facebook session, registers this object as
 * the callback and requests the email read permission. The activity result is passed to the
 * CallbackManager, which reports back through onSuccess, onCancel or onError. Orientation is
 * unlocked when the result arrives or when the owner is destroyed, and the callback is
 * unregistered on destroy.
 */
package com.solbetor.mobile.authentication.social.facebook

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.solbetor.mobile.authentication.social.SocialSignInListener
import com.solbetor.mobile.authentication.social.SocialSignInManager
import com.solbetor.mobile.authentication.social.FacebookUserInfo
import com.solbetor.mobile.common.R
import com.solbetor.mobile.common.di.DeviceInfoProvider
import com.solbetor.mobile.common.entities.SocialNetworks
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import dagger.Lazy

class FacebookSignInManager(
    private val activity: Activity,
    activityOwner: ActivityOwner,
    lifecycleOwner: LifecycleOwner,
    private val facebookCredentialsDelegate: Lazy<FacebookAccount>,
    private val deviceUtilsDelegate: DeviceInfoProvider,
    private val socialSignInManager: SocialSignInManager,
    private val listener: SocialSignInListener
) : DefaultLifecycleObserver, ActivityCallbacks, FacebookCallback<LoginResult> {
    /**
     * Both managers come from the Dagger Lazy FacebookAccount, so it is only obtained when one of
     * them is first read.
     */
    private val loginManagerLazy = lazy {
        facebookCredentialsDelegate.get().loginManager
    }
    private val callbackManagerLazy = lazy {
        facebookCredentialsDelegate.get().callbackManager
    }
    private val loginManager: LoginManager
        get() = loginManagerLazy.value
    private val callbackManager: CallbackManager
        get() = callbackManagerLazy.value

    /**
     * Reading loginManager and callbackManager here creates them even if login never ran.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        deviceUtilsDelegate.unlockOrientation(activity, 500)
        loginManager.unregisterCallback(callbackManager)
    }

    /**
     * Only the token is forwarded; the server exchange and its result reporting happen in
     * SocialSignInManager.
     */
    override fun onSuccess(loginResult: LoginResult) {
        val accessToken = loginResult.accessToken.token
        val socialUserInfo = FacebookUserInfo(accessToken)

        socialSignInManager.submitSocialUser(socialUserInfo)
    }

    fun login() {
        deviceUtilsDelegate.lockOrientation(activity)

        // Ends the current Facebook session before asking for a new login.
        if (facebookCredentialsDelegate.get().isLoggedIn) {
            logOut()
        }

        // The callback is registered before the login starts so that the result passed to
        // callbackManager reaches onSuccess, onCancel or onError here.
        loginManager.registerCallback(callbackManager, this)
        loginManager.logInWithReadPermissions(activity, FacebookSignInManager.READ_PERMISSIONS)
    }

    fun logOut() {
        loginManager.logOut()
    }

    /**
     * The activity must forward its results here, or none of the FacebookCallback methods is
     * called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)

        deviceUtilsDelegate.unlockOrientation(activity, 500)
    }

    override fun onCancel() {
        listener.onSignInCancelled(FacebookSignInManager.FACEBOOK_TYPE)
    }

    override fun onError(e: FacebookException) {
        listener.onSignInError(activity.getString(R.string.label_errorLoginFacebook), FacebookSignInManager.FACEBOOK_TYPE)
    }

    /**
     * Registers with both the lifecycle and the activity owner as soon as the manager is built, so
     * destroy cleanup and result forwarding need no further call.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
    }

    companion object {
        private val READ_PERMISSIONS = listOf("email")
        private val FACEBOOK_TYPE = SocialNetworks.Type.FACEBOOK
    }
}
