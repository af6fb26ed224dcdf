/*
 * A password-entry screen that feeds user input to the presenter and renders what the presenter
 * tells it to. Three subscriptions are created in onCreate: the login button, the email-link
 * button, and debounced password text. All three call the presenter on the main thread and are
 * disposed in onDestroy. The presenter answers through the view methods: progress, field errors,
 * the highlighted email text, toasts, and finishing with RESULT_OK or RESULT_CANCELED. When it
 * opens the user-name or email login, the launch carries request code REQUEST_ACCOUNT_LOGIN, and
 * an OK result for that code makes onActivityResult ask the presenter to close.
 */
package com.solbetor.mobile.authentication.login.password

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.LoginState
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.createClickObservable
import com.solbetor.mobile.common.utils.toV3
import com.solbetor.mobile.common.utils.invisible
import com.solbetor.mobile.common.utils.visible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.textChanges
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

class EnterPasswordActivity : BaseActivity(), EnterPasswordView {
    // Made by AccountModule's injector: it takes this screen as its view, lifecycle and Smart Lock host.
    lateinit var presenter: EnterPasswordPresenter

    @Inject
    internal lateinit var intentDelegate: IntentDelegate

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        disposables.add(
            findViewById<TextView>(R.id.loginWithPasswordButton).createClickObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The field's current text is pushed before submitting, so the presenter sees
                    // the latest text even if the 300 ms debounce below hasn't fired. For example,
                    // typing then tapping within 300 ms would otherwise submit the older value.
                    presenter.updatePassword(findViewById<EditText>(R.id.passwordEditText).text.toString())
                    presenter.onPasswordSubmitted()
                }
        )

        disposables.add(
            findViewById<TextView>(R.id.emailLoginLinkButton).createClickObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter.sendLoginLink() }
        )

        // Keystrokes are collapsed until 300 ms pass without a change, so quickly typing "abc"
        // yields one update with "abc". debounce emits on RxJava's computation scheduler, so
        // observeOn moves delivery back to the main thread.
        disposables.add(
            findViewById<EditText>(R.id.passwordEditText).textChanges().toV3()
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter.updatePassword(it.toString()) }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the login this screen launched closes it. A cancelled or other
        // result leaves the user on the password screen.
        if (requestCode == REQUEST_ACCOUNT_LOGIN && resultCode == Activity.RESULT_OK) {
            presenter.close()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This ends all three subscriptions so no input reaches the presenter after destruction.
        disposables.dispose()
    }

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun getAppBarLayout(): AppBarLayout? = findViewById(R.id.appBarLayout)

    override fun getLayoutId(): Int = R.layout.activity_enter_password

    override val analyticsContext = "Login"

    override val screenName: String? = "Login__Password_Screen"

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progress).visible()
    }

    override fun hideProgress() {
        // invisible() keeps the progress bar's space in the layout, unlike gone() on the claim
        // screen, so hiding it doesn't shift the form.
        findViewById<ProgressBar>(R.id.progress).invisible()
    }

    override fun showPasswordError(errorMessage: String) {
        // The message shows under the field until clearPasswordError sets it back to null.
        findViewById<TextInputLayout>(R.id.textInputLayout).error = errorMessage
    }

    override fun clearPasswordField() {
        findViewById<EditText>(R.id.passwordEditText).text.clear()
    }

    override fun showEmailBody(emailAddress: String) {
        val emailBody = getString(R.string.enter_password_with_email, emailAddress)
        // The address is matched literally so characters such as '+' or '.' are not treated as regex syntax
        val matcher: Matcher = Pattern.compile(Pattern.quote(emailAddress)).matcher(emailBody)
        // This stays null when the address never occurs in emailBody, and the body view is then
        // given null text.
        var formattedEmailBody: SpannableString? = null

        while (matcher.find()) {
            formattedEmailBody = SpannableString(emailBody)
            formattedEmailBody.setSpan(
                ForegroundColorSpan(getColor(R.color.email_highlight)), matcher.start(),
                matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The body view is made visible because the title and body pair is shown only once an
        // address is known.
        findViewById<TextView>(R.id.bodyTextView).visible()
        findViewById<TextView>(R.id.bodyTextView).text = formattedEmailBody
        findViewById<TextView>(R.id.titleTextView).text = getString(R.string.enter_password_title)
    }

    /**
     * The same error slot is reused with the empty-password wording, so clearPasswordError removes
     * either message.
     */
    override fun showEmptyPasswordError() = showPasswordError(getString(R.string.enter_password_empty))

    override fun clearPasswordError() {
        findViewById<TextInputLayout>(R.id.textInputLayout).error = null
    }

    override fun dismissKeyboard() = KeyboardUtils.hide(this)

    /**
     * This message is a literal string rather than a string resource, so it is not localised.
     */
    override fun showMissingEmailToast() =
        ToastFactory.INSTANCE.showToast(this, "No email or user name provided", Toast.LENGTH_LONG)

    override fun showLoginErrorToast() =
        ToastFactory.INSTANCE.showToast(this, R.string.enter_password_error, Toast.LENGTH_LONG)

    override fun finishWithSuccess() {
        // The keyboard is hidden before finishing so it doesn't stay on screen over the caller.
        KeyboardUtils.hide(this)
        setResult(RESULT_OK)
        finish()
    }

    override fun finishCancelled() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun openUserLoginForResult(
        userName: String,
        loginLinkContext: String
    ) {
        // The launch uses REQUEST_ACCOUNT_LOGIN so onActivityResult can recognise its result.
        startActivityForResult(
            intentDelegate.getUserNameLoginIntent(
                this, userName, analyticsContext = analyticsContext,
                loginLinkContext = loginLinkContext
            ),
            REQUEST_ACCOUNT_LOGIN
        )
    }

    override fun openEmailLoginForResult(
        emailAddress: String,
        loginLinkContext: String
    ) {
        startActivityForResult(
            intentDelegate.getEmailLoginIntent(
                this, emailAddress, analyticsContext = analyticsContext,
                loginLinkContext = loginLinkContext
            ),
            REQUEST_ACCOUNT_LOGIN
        )
    }

    companion object {
        /**
         * These keys are public so the screen's other classes can read the extras with the same
         * keys createIntent writes.
         */
        const val EXTRA_USER_SEARCH_STRING = "user_search_string"
        const val EXTRA_ENTER_PASSWORD_STATE = "enter_password_state"
        /**
         * This is the one request code both ForResult launches use and onActivityResult checks.
         * Reusing it for another launch would make that result close the screen too.
         */
        private const val REQUEST_ACCOUNT_LOGIN = 538

        fun createIntent(
            context: Context,
            userSearchString: String?,
            loginState: LoginState
        ): Intent {
            return Intent(context, EnterPasswordActivity::class.java).apply {
                // The search string is stored even when null, so the extra's key is always
                // present.
                putExtra(EXTRA_USER_SEARCH_STRING, userSearchString)
                putExtra(EXTRA_ENTER_PASSWORD_STATE, loginState)
            }
        }
    }
}
