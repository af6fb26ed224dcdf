/*
 * A login-claim screen that the presenter drives through the LoginClaimView methods. createIntent
 * packs the caller's arguments into extras. The only user input wired here, the send-link button
 * and the back press, is forwarded to the presenter. In return the presenter toggles progress and
 * content, picks between the plain description and the device text, and shows an error toast. It
 * also either finishes with result code 101 or 102 for the caller's onActivityResult, or starts
 * the user-name login, the email login or the next screen through IntentDelegate.
 */
package com.solbetor.mobile.authentication.login.claim

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.createClickObservable
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.visible
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.AppInfo

class LoginClaimActivity : BaseActivity(), LoginClaimView {
    companion object {
        /**
         * The claim is always stored, even when null, while every other argument is stored only
         * when non-null. For example, a null email leaves no ARG_EMAIL key at all, so a reader
         * sees the extra as absent rather than as null.
         */
        fun createIntent(
            context: Context,
            claim: String?,
            email: String?,
            member: String?,
            device: String?,
            flow: String?,
            requestingDeviceId: String?
        ): Intent {
            return Intent(context, LoginClaimActivity::class.java).apply {
                putExtra(ARG_CLAIM, claim)
                email?.let { putExtra(ARG_EMAIL, email) }
                member?.let { putExtra(ARG_MEMBER, member) }
                device?.let { putExtra(ARG_DEVICE, device) }
                requestingDeviceId?.let {
                    putExtra(ARG_REQUESTING_DEVICE_ID, requestingDeviceId)
                }
                flow?.let { putExtra(ARG_FLOW, flow) }
            }
        }

        /**
         * These are the keys under which createIntent stores its arguments. The claim key is
         * spelled differently from the rest, so any code reading these extras must match each
         * value exactly.
         */
        private const val ARG_CLAIM = "claim"
        private const val ARG_EMAIL = "ARG_EMAIL"
        private const val ARG_MEMBER = "ARG_MEMBER"
        private const val ARG_DEVICE = "ARG_DEVICE"
        private const val ARG_FLOW = "ARG_FLOW"
        private const val ARG_REQUESTING_DEVICE_ID = "ARG_REQUESTING_DEVICE_ID"
    }

    @Inject
    lateinit var presenter: LoginClaimPresenter

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * The view model is resolved on first access instead of at construction. The cast throws
     * ClassCastException if getViewModel returns some other type.
     */
    private val viewModel: LoginClaimViewModel by lazy {
        getViewModel(LoginClaimViewModel::class.java) as LoginClaimViewModel
    }

    /**
     * This holds the send-link click subscription until onDestroy. Once a CompositeDisposable is
     * disposed, anything added to it later is disposed immediately.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every tap on the send-link button becomes a call to
        // presenter.sendLinkAgainButtonClicked().
        disposables.add(
            findViewById<TextView>(R.id.sendLinkButton).createClickObservable()
                .subscribe { presenter.sendLinkAgainButtonClicked() }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops late click events from reaching the presenter after the screen is
        // gone.
        disposables.dispose()
    }

    /**
     * Rather than updating in place, a new intent starts a fresh instance and this one finishes,
     * so the screen is rebuilt from the new intent's extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        startActivity(intent)
        finish()
    }

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun getAppBarLayout(): AppBarLayout? = findViewById(R.id.appBarLayout)

    override fun getLayoutId(): Int = R.layout.activity_login_claim

    override val analyticsContext = "Login"

    override val screenName = "Login_Claim_Screen"

    override fun getDeviceModel(): String = Build.MODEL

    override fun getOsVersion(): String = Build.VERSION.RELEASE

    override fun getAppVersion(): String = AppInfo.APP_VERSION

    /**
     * This and showDevice write the same description view and toggle the same device view, so
     * whichever the presenter calls last decides what is shown.
     */
    override fun showDescriptionOnly() {
        findViewById<TextView>(R.id.description).text = getString(R.string.login_claim_description)
        findViewById<TextView>(R.id.device).gone()
    }

    override fun showContent() {
        findViewById<ConstraintLayout>(R.id.container).visible()
    }

    /**
     * gone() removes the container from layout as well as hiding it.
     */
    override fun hideContent() {
        findViewById<ConstraintLayout>(R.id.container).gone()
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progress).visible()
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress).gone()
    }

    override fun showErrorToast() = ToastFactory.INSTANCE.showToast(this, R.string.login_claim_error, Toast.LENGTH_LONG)

    override fun showDevice(device: String) {
        findViewById<TextView>(R.id.description).text = getString(R.string.login_claim_device_description)
        findViewById<TextView>(R.id.device).visible()
        findViewById<TextView>(R.id.device).text = device
    }

    /**
     * 101 and 102 are plain result codes, so the launching screen must compare against these exact
     * numbers. finish() right after setResult delivers the result.
     */
    override fun finishWithCode102() {
        setResult(102)
        finish()
    }

    override fun finishWithCode101() {
        setResult(101)
        finish()
    }

    /**
     * Default back handling runs first, then the presenter is told the claim was cancelled.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        presenter.onCancel()
    }

    /**
     * Starts the user-name login with this screen's analytics context. This activity is not
     * finished, so it stays on the back stack.
     */
    override fun openRequestingUserLogin(
        requestingUser: String,
        socialNetworkId: Int,
        socialNetworkToken: String?,
        loginLinkContext: String
    ) {
        startActivity(
            intentDelegate.getUserNameLoginIntent(
                this, requestingUser,
                analyticsContext = analyticsContext, loginLinkContext = loginLinkContext
            )
        )
    }

    override fun openEmailLogin(
        email: String,
        socialNetworkId: Int,
        socialNetworkToken: String?,
        loginLinkContext: String
    ) {
        startActivity(
            intentDelegate.getEmailLoginIntent(
                this, email,
                analyticsContext = analyticsContext, loginLinkContext = loginLinkContext
            )
        )
    }

    /**
     * Like the two login openers, this starts the next screen without finishing this one.
     */
    override fun launchNextScreen() {
        startActivity(
            intentDelegate.getNextScreenIntent(
                this
            )
        )
    }
}
