/*
 * Screen where a signed-in member picks a new username, acting as the passive view for
 * CustomizeUsernamePresenter. The presenter drives it through the view methods: errors, the helper
 * text for a suggestion, the loading state, the submit button's state and how the screen finishes.
 * In the other direction, the activity forwards button clicks and the raw field text to the
 * presenter. It also clears the suggestion helper text when the user edits the field. Each result
 * is reported back to the caller as a result code before finish.
 */
package com.solbetor.mobile.authentication.customizeeusername

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.solbetor.mobile.authentication.R
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.TextChangeObservables

class CustomizeUsernameActivity : BaseActivity(), CustomizeUsernameView {

    /**
     * Holds both subscriptions made in bindListeners, and is disposed in onDestroy before
     * super.onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Must be assigned before the submit button is clicked, because the click handler reads it and
     * an unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: CustomizeUsernamePresenter

    override val screenName = "Change_Username"

    override val analyticsContext = "Change_Username"

    override fun showEmptyError() {
        // Every error method writes to the same TextInputLayout, so each call replaces the
        // previous message, and clearUsernameError resets it to null.
        findViewById<TextInputLayout>(R.id.usernameEditTextLayout).error =
            getString(R.string.error_username_empty)
    }

    override fun showInvalidCharactersError() {
        findViewById<TextInputLayout>(R.id.usernameEditTextLayout).error =
            getString(R.string.error_username_invalid_characters)
    }

    override fun showTooLongError() {
        findViewById<TextInputLayout>(R.id.usernameEditTextLayout).error =
            getString(R.string.error_username_too_long)
    }

    override fun showTooShortError() {
        findViewById<TextInputLayout>(R.id.usernameEditTextLayout).error =
            getString(R.string.error_username_too_short)
    }

    override fun showSuccessToast() {
        ToastFactory.INSTANCE.showToast(this, R.string.username_updated, Toast.LENGTH_LONG)
    }

    override fun showSuggestion(suggestion: String) {
        // Sets the suggested name as editable text, and the helper text stays until a later edit
        // clears it in bindListeners.
        findViewById<EditText>(R.id.usernameEditText).setText(suggestion)
        findViewById<TextInputLayout>(R.id.usernameEditTextLayout).helperText =
            getString(R.string.username_suggestion_helper)
    }

    override fun hideSubmitButton() {
        // Applies both the ViewUtils disable and isClickable false; showSubmitButton reverses
        // both.
        ViewUtils.disable(findViewById<AppCompatTextView>(R.id.setUsernameButton))
        findViewById<AppCompatTextView>(R.id.setUsernameButton).isClickable = false
    }

    override fun clearUsernameError() {
        findViewById<TextInputLayout>(R.id.usernameEditTextLayout).error = null
    }

    override fun showSubmitButton() {
        ViewUtils.enable(findViewById<AppCompatTextView>(R.id.setUsernameButton))
        findViewById<AppCompatTextView>(R.id.setUsernameButton).isClickable = true
    }

    override fun showErrorToast() {
        ToastFactory.INSTANCE.showToast(this, R.string.error_generic, Toast.LENGTH_LONG)
    }

    override fun getLayoutId() = R.layout.activity_customize_username

    override fun getToolbar() = findViewById<Toolbar>(R.id.toolbar)

    override fun getAppBarLayout() = findViewById<AppBarLayout>(R.id.appBarLayout)

    override fun showUsernameTitle(username: String) {
        findViewById<TextView>(R.id.usernameTitle).text = getString(R.string.username_title, username)
    }

    override fun showUsernameTakenError() {
        findViewById<TextInputLayout>(R.id.usernameEditTextLayout).error =
            getString(R.string.error_username_taken)
    }

    override fun showLoading() {
        // The progress bar and the scroll view are always toggled in opposite directions, so the
        // form is hidden while loading.
        ViewUtils.show(findViewById<ProgressBar>(R.id.progressBar))
        ViewUtils.hide(findViewById<NestedScrollView>(R.id.scrollView))
    }

    override fun hideLoading() {
        ViewUtils.hide(findViewById<ProgressBar>(R.id.progressBar))
        ViewUtils.show(findViewById<NestedScrollView>(R.id.scrollView))
    }

    override fun bindListeners() {
        // Both subscriptions go into one CompositeDisposable so they are released together in
        // onDestroy.
        disposables.addAll(ViewUtils.clicks(findViewById<AppCompatTextView>(R.id.setUsernameButton))
            .subscribe {
                val username = findViewById<EditText>(R.id.usernameEditText)
                // Passes the text unchanged, without trimming; all length and character checks
                // happen in the presenter.
                presenter.submitUsername(username.text.toString())
            },
            RxUtils.applySchedulers(
                TextChangeObservables.textChanges(findViewById<EditText>(R.id.usernameEditText))
                    .skip(1)
            )
                .subscribe {
                    // skip(1) drops the first text-change emission, so only later edits clear the
                    // helper text that showSuggestion set.
                    findViewById<TextInputLayout>(R.id.usernameEditTextLayout).helperText = null
                })
    }

    override fun finishAsUpdated() {
        // Result code 1301 marks a completed update; finishAsCancelled and onBackPressed both use
        // 1302, so the caller sees the same code for either.
        setResult(1301)
        finish()
    }

    override fun finishAsCancelled() {
        setResult(1302)
        finish()
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed so it is in place when the activity
        // finishes.
        setResult(1302)
        super.onBackPressed()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Builds an explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, CustomizeUsernameActivity::class.java)
        }
    }
}
