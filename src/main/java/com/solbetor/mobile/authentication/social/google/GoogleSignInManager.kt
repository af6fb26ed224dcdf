/*
 * Runs Google sign-in for an activity. One client, built with email and ID-token options, launches
 * the sign-in intent under a fixed request code, and onActivityResult handles the result that
 * comes back. A successful result is copied into the view model and, when an ID token is present,
 * passed to socialSignInManager as GoogleUserInfo. A failed result reports cancellation to the
 * listener and may re-show the keyboard after a delay. The lifecycle owner, activity owner and
 * activity are all optional, and a null activity skips the launch.
 */
package com.solbetor.mobile.authentication.social.google

import android.app.Activity
import android.app.Application
import android.content.Intent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.authentication.social.GoogleUserInfo
import com.solbetor.mobile.authentication.social.SocialSignInListener
import com.solbetor.mobile.authentication.social.SocialSignInManager
import com.solbetor.mobile.common.di.DeviceInfoProvider
import com.solbetor.mobile.common.entities.SocialNetworks
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener

import java.util.concurrent.TimeUnit

import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class GoogleSignInManager(
    lifecycleOwner: LifecycleOwner?,
    activityOwner: ActivityOwner?,
    application: Application,
    private val viewModelDelegate: ViewModelDelegate,
    private val activity: Activity?,
    private val socialSignInManager: SocialSignInManager,
    private val listener: SocialSignInListener,
    private val deviceUtilsDelegate: DeviceInfoProvider
) : DefaultLifecycleObserver, ActivityCallbacks {

    companion object {

        /**
         * This is the network type reported to the listener when a sign-in result fails.
         */
        private val defaultNetworkType = SocialNetworks.Type.GOOGLE

        /**
         * The companion has no client instance, so it builds its own with the same options; the
         * task that signOut returns is not observed.
         */
        fun signOut(application: Application) {
            val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build()
            val googleSignInClient = GoogleSignIn.getClient(application, signInOptions)
            googleSignInClient.signOut()
        }
    }

    private val viewModel: GoogleSignInViewModel by lazy { viewModelDelegate.getViewModel(GoogleSignInViewModel::class.java) as GoogleSignInViewModel }
    private val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
        .build()
    /**
     * The client is created once, at construction, and every sign-in, silent sign-in and revoke
     * call goes through it.
     */
    private var googleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(application, signInOptions)

    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
        activityOwner?.addActivityObserver(this)
    }

    private fun retryAfterDelay() {
        // The keyboard is re-shown only when an activity exists and the view model asks for it;
        // otherwise nothing happens.
        if (activity != null && viewModel.shouldShowKeyboard()) {
            val runnable = Runnable { deviceUtilsDelegate.showKeyboard(activity) }
            // The call runs once, 1000 ms later, on the scheduler from SchedulerProvider.
            SchedulerProvider.scheduler().scheduleDirect(runnable, 1000, TimeUnit.MILLISECONDS)
        }
    }

    fun requestSilentSignIn(onCompleteListener: OnCompleteListener<GoogleSignInAccount>) {
        // The completion goes straight to the caller's listener, and no view model state is
        // touched.
        googleSignInClient.silentSignIn().addOnCompleteListener(onCompleteListener)
    }

    fun revokeGoogleAccess() {
        googleSignInClient.revokeAccess()
    }

    fun startSignIn() {
        // The in-progress flag is set before launch and cleared in onActivityResult only on the
        // failure path.
        viewModel.setSignInInProgress(true)
        KeyboardUtils.hideKeyboard(activity)
        activity?.startActivityForResult(
            googleSignInClient.signInIntent,
            33423
        )
    }

    fun restartSignIn() {
        // Identical to startSignIn, including the request code that onActivityResult matches.
        viewModel.setSignInInProgress(true)
        KeyboardUtils.hideKeyboard(activity)
        activity?.startActivityForResult(
            googleSignInClient.signInIntent,
            33423
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are not handled as Google results; they only trigger
        // the delayed keyboard check.
        if (requestCode == 33423) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            // A null result is treated the same as an unsuccessful one: both are reported as a
            // cancellation, not as an error.
            if (result != null && result.isSuccess) {
                val account = result.signInAccount
                if (account != null) {
                    // The account fields are stored even when the ID token is null.
                    viewModel.setIdToken(account.idToken)
                    viewModel.setEmail(account.email)
                    viewModel.setDisplayName(account.displayName)
                    viewModel.setPhotoUrl(account.photoUrl)
                    viewModel.setAccountId(account.id)

                    // Without an ID token, nothing is submitted and no listener callback is made
                    // on this path.
                    if (account.idToken != null) {
                        val socialUserInfo = GoogleUserInfo(
                            account.idToken!!,
                            account.email,
                            account.displayName,
                            account.photoUrl?.toString(),
                            account.id
                        )

                        socialSignInManager.submitSocialUser(socialUserInfo)
                    }
                }
            } else {
                listener.onSignInCancelled(defaultNetworkType)
                viewModel.setSignInInProgress(false)
                retryAfterDelay()
            }
            // The awaiting flag is cleared for every result carrying this request code, whether it
            // succeeded or failed.
            viewModel.setAwaitingResult(false)
        } else {
            retryAfterDelay()
        }
    }
}
