/*
 * Wires the sign-in layout's buttons and the back press to the presenter, which answers through
 * the view methods below. Sign-up and log-in both open the email registration form for a result
 * under REQUEST_SIGN_IN, carrying the login state from this screen's intent. An OK result from
 * that form is passed to presenter.onLoginNavigate. The screen closes with RESULT_OK,
 * RESULT_CANCELED, or no explicit result at all.
 */
package com.solbetor.mobile.authentication.signin

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.invisible
import com.solbetor.mobile.common.utils.visible

/**
 * The sign-in screen ([SignInPresenter]'s view): the title and subtitle it is opened with (the app's own otherwise),
 * sign up with email, log in with the app's account (both through the email form, which leads a member's address on to
 * the password), and, while onboarding, skip. A sign-in that comes back, or one announced while the screen shows,
 * closes it with RESULT_OK.
 */
class SignInActivity : BaseActivity(), SignInView {
    // Made by AccountModule's injector: it takes this screen as its view, lifecycle, analytics source and Smart Lock host.
    lateinit var presenter: SignInPresenter

    /**
     * Builds the intents for the two social-link screens and the main screen; it must be set
     * before any of those view calls run.
     */
    lateinit var intentDelegate: IntentDelegate

    /**
     * Also passed as the source context to both social-link screens.
     */
    override val analyticsContext = "Login"

    override val screenName: String? = "Login_Screen"

    override fun getLayoutId(): Int = R.layout.activity_sign_in

    /**
     * super runs first so the base setup is done before the listeners are attached; the lambdas
     * read presenter only at click time.
     */
    override fun onInitializeViews() {
        super.onInitializeViews()
        findViewById<TextView>(R.id.signInEmailButton).setOnClickListener { presenter.onEmailClicked() }
        findViewById<TextView>(R.id.signInLoginButton).setOnClickListener { presenter.onLoginButtonClicked() }
        // Skip does not close the screen directly: the presenter may show the drives incentive
        // alert first.
        findViewById<TextView>(R.id.signInSkipButton).setOnClickListener { presenter.showDrivesIncentiveOrNext() }
    }

    /**
     * No super call, so the system's default finish never runs; the presenter chooses between
     * navigateBack, dismiss and the incentive alert.
     */
    override fun onBackPressed() = presenter.onBackClicked()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled form, or a result under any other request code, is ignored and this screen
        // stays open.
        if (requestCode == REQUEST_SIGN_IN && resultCode == Activity.RESULT_OK) {
            presenter.onLoginNavigate()
        }
    }

    /**
     * Read from the intent on each access; an intent without the extra, for example one not built
     * through createIntent, falls back to LoginState.Default.
     */
    private val loginState: LoginState
        get() = intent.getParcelableExtra(EXTRA_LOGIN_STATE) ?: LoginState.Default

    override fun showTitle(title: String) {
        findViewById<TextView>(R.id.signInTitle).text = title
    }

    override fun showSubtitle(subtitle: String) {
        findViewById<TextView>(R.id.signInSubtitle).text = subtitle
    }

    override fun displaySkipButton() = findViewById<TextView>(R.id.signInSkipButton).visible()

    override fun hideSkipButton() = findViewById<TextView>(R.id.signInSkipButton).invisible()

    override fun showLoading() = findViewById<ProgressBar>(R.id.signInProgress).visible()

    override fun hideLoading() = findViewById<ProgressBar>(R.id.signInProgress).invisible()

    override fun showError(errorMessage: String) = ToastFactory.INSTANCE.showToast(this, errorMessage, Toast.LENGTH_LONG)

    /**
     * A null registration gives the plain email form; its result comes back through
     * onActivityResult.
     */
    override fun showEmailRegistration() =
        startActivityForResult(RegistrationEmailAddressActivity.createIntentWithRegistration(this, null, loginState), REQUEST_SIGN_IN)

    override fun showRegistration(registration: Registration) =
        startActivityForResult(RegistrationEmailAddressActivity.createIntentWithRegistration(this, registration, loginState), REQUEST_SIGN_IN)

    /**
     * Same intent and request code as sign-up, so a log-in's result takes the same
     * onActivityResult path.
     */
    override fun showLogin() = showEmailRegistration()

    /**
     * Started without a result, so this screen is not told how the link ends.
     */
    override fun showSocialLinkWithEmail(email: String, socialNetworkId: Int, memberToken: String?, loginLinkContext: String) =
        startActivity(intentDelegate.createWithTwoFactorAuthLogin(this, email, socialNetworkId, memberToken, null, true,
            analyticsContext, loginLinkContext))

    /**
     * A null memberId becomes an empty string; socialNetworkId and memberToken are not put into
     * this intent.
     */
    override fun showSocialLinkWithMemberId(memberId: String?, socialNetworkId: Int, memberToken: String?, loginLinkContext: String) =
        startActivity(intentDelegate.getUserNameLoginIntent(this, memberId.orEmpty(), analyticsContext, loginLinkContext))

    /**
     * Only the positive button reaches the presenter; the negative button has no listener, so it
     * just closes the dialog and the sign-in screen stays.
     */
    override fun showDrivesIncentiveAlert(incentive: String, alertDiscount: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.sign_in_incentive_title)
            .setMessage(getString(R.string.sign_in_incentive_message, incentive, alertDiscount))
            .setPositiveButton(R.string.sign_in_incentive_sure) { _, _ -> presenter.onDrivesIncentiveConfirmed() }
            .setNegativeButton(R.string.sign_in_incentive_sign_up, null)
            .show()
    }

    /**
     * No setResult here, so the caller gets Android's default, RESULT_CANCELED, just as with
     * dismiss.
     */
    override fun navigateBack() = finish()

    override fun dismiss() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun completeSignIn() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** The drives onboarding goes on in the main screen's drives tab. */
    override fun continueDrivesOnboarding() {
        // setResult has to come before finish for the result to reach the caller; the main screen
        // is started first so it opens as this screen closes.
        startActivity(intentDelegate.createIntent(this, true))
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_TITLE = "sign_in_title"
        const val EXTRA_SUBTITLE = "sign_in_subtitle"
        const val EXTRA_ONBOARDING = "sign_in_onboarding"
        const val EXTRA_LOGIN_STATE = "sign_in_login_state"
        /**
         * Only has to match between the startActivityForResult calls and the check in
         * onActivityResult.
         */
        private const val REQUEST_SIGN_IN = 4411

        /** [title] and [message] replace the screen's own title and subtitle unless empty; onboarding offers skip, not back. */
        fun createIntent(context: Context, title: String, message: String, isOnboarding: Boolean,
                         loginState: LoginState = LoginState.Default): Intent =
            Intent(context, SignInActivity::class.java)
                .putExtra(EXTRA_TITLE, title.takeIf { it.isNotEmpty() })
                .putExtra(EXTRA_SUBTITLE, message.takeIf { it.isNotEmpty() })
                .putExtra(EXTRA_ONBOARDING, isOnboarding)
                .putExtra(EXTRA_LOGIN_STATE, loginState)
    }
}
