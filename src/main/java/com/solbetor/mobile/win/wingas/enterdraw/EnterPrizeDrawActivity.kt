/*
 * Shows the prize draw contact form and acts as the ConfirmAddressView for the inherited
 * presenter, which makes the validation, state and submission decisions. The getters and setters
 * read and write the form fields directly. The base class runs the setup hooks in stages:
 * onConnectFragments restores or builds the progress dialog, onInitializeViews wires the city
 * action and the error-clearing watchers and then tells the presenter, and onConnectViews
 * subscribes the click streams. The presenter drives the screen back through the error, progress,
 * entry-count and state-picker callbacks. Click subscriptions live in one CompositeDisposable,
 * which is released in onDestroy.
 */
package com.solbetor.mobile.win.wingas.enterdraw

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.solbetor.mobile.analytics.events.TermsOfServiceOpenedEvent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.PrizeMemberInfo
import com.solbetor.mobile.common.ui.`GbSpannableLink$GbSpannableLinkBuilder` as GbSpannableLinkBuilder
import com.solbetor.mobile.common.ui.SubmissionFragment
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.InputErrorUtils
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ViewUtils
import gbis.gbandroid.ui.TypeFaceEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import unnamed.R

class EnterPrizeDrawActivity : EnterPrizeDrawBaseActivity(), ConfirmAddressView {

    /**
     * Null until onConnectFragments runs, so showProgress and dismissProgress do nothing before
     * then. After recreation it holds the instance the fragment manager restored, not a new one.
     */
    private var progressDialog: SubmissionFragment? = null
    /**
     * Holds the state-field and submit click subscriptions from onConnectViews. They are disposed
     * in onDestroy so clicks stop reaching the presenter.
     */
    private val disposables = CompositeDisposable()

    companion object {

        // Used both to show the dialog and to look it up again after recreation, so both uses must
        // share this one value.
        private const val TAG_PROGRESS_DIALOG = "EnterPrizeDrawProgressDialogFragment"

        // The base activity passes the intent extras to presenter.initialize, so these key names
        // must match what the presenter reads.
        fun createIntent(context: Context,
                         prizeMemberInfo: PrizeMemberInfo,
                         requestedTickets: Int
        ): Intent {
            val intent = Intent(context, EnterPrizeDrawActivity::class.java)
            intent.putExtra("prize_member_info", prizeMemberInfo)
            intent.putExtra("requested_tickets", requestedTickets)
            return intent
        }
    }

    /**
     * Clears a field's error once its text changes, so a message from a failed submit goes away as
     * the user edits. Each instance is bound to one EditText.
     */
    private class ErrorClearingWatcher(private val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            /* No op */
        }

        /**
         * Runs for programmatic setText as well as typing, so a setter call from the presenter
         * also clears that field's error.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            InputErrorUtils.setError(editText,
                null)
        }

        override fun afterTextChanged(editable: Editable) {
            /* no op */
        }
    }

    private fun attachErrorWatchers(editTextList: List<EditText>) {
        editTextList.forEach {
            it.addTextChangedListener(ErrorClearingWatcher(it))
        }
    }

    /**
     * Builds an https URL from the server authority, the terms REST path and the configured terms
     * path, each appended already encoded. It then turns part of the view's text into a tracked
     * link.
     */
    private fun setupTermsLink(textView: TextView) {
        val url = Uri.Builder().scheme("https")
            .authority(getString(R.string.gas_buddy_server_url))
            .appendEncodedPath(getString(R.string.rest_path_terms_and_conditions))
            .appendEncodedPath(ServiceLocator.getInstance().getTermsConfig().getTermsPath())
            .build()
            .toString()

        val builder = GbSpannableLinkBuilder(this,
                                                             textView,
                                                             url)
        // These are character offsets into the text already set on textView. If that string
        // changes length or wording, the offsets must move with it.
        builder.setSpanStart(41)
        builder.setSpanEnd(61)
        builder.setCategory(getString(R.string.tacs_category))
        builder.setAction("Terms_And_Conditions")
        builder.setLabel(analyticsContext)
        // Clicking the link fires a terms-opened analytics event with the source "Button".
        builder.setListener(TermsOfServiceOpenedEvent(this,
                                                      "Button"))
        builder.build()
    }

    /**
     * Shared by all the show*Error callbacks. requestFocus is passed through so the presenter
     * decides which failing field takes focus.
     */
    private fun showFieldError(editText: EditText,
                               @StringRes error: Int,
                               requestFocus: Boolean) {
        InputErrorUtils.showError(editText,
            getString(error),
            requestFocus)
    }

    override fun showFirstNameError(requestFocus: Boolean) {
        showFieldError(findViewById(R.id.activity_win_gas_form_first_name),
                       R.string.enter_dialog_error_first_name,
                       requestFocus)
    }

    override fun showLastNameError(requestFocus: Boolean) {
        showFieldError(findViewById(R.id.activity_win_gas_form_last_name),
                       R.string.enter_dialog_error_last_name,
                       requestFocus)
    }

    override fun showAddressError(requestFocus: Boolean) {
        showFieldError(findViewById(R.id.activity_win_gas_form_address),
                       R.string.enter_dialog_error_address,
                       requestFocus)
    }

    override fun showCityError(requestFocus: Boolean) {
        showFieldError(findViewById(R.id.activity_win_gas_form_city),
                       R.string.enter_dialog_error_city,
                       requestFocus)
    }

    override fun showStateError(requestFocus: Boolean) {
        showFieldError(findViewById(R.id.activity_win_gas_form_state),
                       R.string.enter_dialog_error_state,
                       requestFocus)
    }

    override fun showZipError(requestFocus: Boolean) {
        showFieldError(findViewById(R.id.activity_win_gas_form_zip),
                       R.string.enter_dialog_error_zip,
                       requestFocus)
    }

    /**
     * The getters read the live field text on each call; nothing is cached in the activity.
     */
    override fun getFirstName(): String {
        return findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_first_name).text.toString()
    }

    override fun getLastName(): String {
        return findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_last_name).text.toString()
    }

    override fun getAddress1(): String {
        return findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_address).text.toString()
    }

    override fun getAddress2(): String {
        return findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_address2).text.toString()
    }

    override fun getCity(): String {
        return findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_city).text.toString()
    }

    override fun getZip(): String {
        return findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_zip).text.toString()
    }

    /**
     * The presenter calls the setters to prefill the form, and each call also clears that field's
     * error through its watcher.
     */
    override fun setFirstName(firstName: String) {
        findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_first_name).setText(firstName)
    }

    override fun setLastName(lastName: String) {
        findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_last_name).setText(lastName)
    }

    override fun setAddress1(address1: String) {
        findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_address).setText(address1)
    }

    override fun setAddress2(address2: String) {
        findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_address2).setText(address2)
    }

    override fun setCity(city: String) {
        findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_city).setText(city)
    }

    override fun setState(state: String) {
        findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_state).setText(state)
    }

    override fun setZip(zip: String) {
        findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_zip).setText(zip)
    }

    override fun showFirstRowProgress() {
        // Intentionally empty
    }

    /**
     * The hint is set on the wrapping TextInputLayout rather than on the EditText, and the
     * presenter chooses which string resource to use.
     */
    override fun setStateHint(@StringRes hintResource: Int) {
        findViewById<TextInputLayout>(R.id.activity_win_gas_form_state_layout).hint = resources.getString(hintResource)
    }

    override fun setZipHint(@StringRes hintResource: Int) {
        findViewById<TextInputLayout>(R.id.activity_win_gas_form_zip_layout).hint = resources.getString(hintResource)
    }

    /**
     * Moves focus from the first-name field to the submit button and hides the keyboard, so the
     * form first opens without the keyboard up.
     */
    override fun onFirstCreate() {
        findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_first_name).clearFocus()
        findViewById<Button>(R.id.activity_win_gas_form_submit).requestFocus()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onConnectFragments() {
        // Reusing a restored dialog means dismissProgress acts on the instance that is actually on
        // screen, not on a fresh one that was never shown.
        progressDialog = supportFragmentManager.findFragmentByTag(TAG_PROGRESS_DIALOG) as SubmissionFragment?
        // Create the dialog only if it was not restored.
        if (progressDialog == null) {
            progressDialog = SubmissionFragment.newInstance()
            // Not cancelable, so the user cannot close the progress dialog while a submission is
            // running.
            progressDialog?.setCancelable(false)
            progressDialog?.setMessage(getString(R.string.enter_dialog_loading_text))
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The Next action on the city field opens the state picker instead of moving focus.
        // Returning true consumes only that action; other actions return false and get the default
        // handling.
        findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_city).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?,
                                            actionId: Int,
                                            event: KeyEvent?): Boolean {
                    var result = false
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        presenter.openStatePicker()
                        result = true
                    }
                    return result
                }
            })

        val fields = listOf(
            findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_first_name),
            findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_last_name),
            findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_address),
            findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_address2),
            findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_city),
            findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_state),
            findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_zip))

        // The watchers are attached before presenter.onViewsInitialized, which is the presenter's
        // cue that the fields exist.
        attachErrorWatchers(fields)

        presenter.onViewsInitialized()
    }

    override fun onConnectViews() {
        super.onConnectViews()

        // Clicking the state field opens the picker instead of taking typed input. Submit passes
        // the source "Button", while the toolbar menu passes "Menu".
        disposables.addAll(ViewUtils.clicks(findViewById<TypeFaceEditText>(R.id.activity_win_gas_form_state)).subscribe(Consumer<Unit> {
            presenter.openStatePicker()
        }),
                      ViewUtils.clicks(findViewById<Button>(R.id.activity_win_gas_form_submit)).subscribe(Consumer<Unit> {
                          presenter.submit("Button")
                      }))

        setupTermsLink(findViewById<TypeFaceTextView>(R.id.activity_win_gas_tac_textview))
    }

    override fun showProgress() {
        // Shown under the tag so that onConnectFragments can find it after recreation.
        this.progressDialog?.show(supportFragmentManager,
                                  TAG_PROGRESS_DIALOG)
    }

    override fun dismissProgress() {
        this.progressDialog?.dismiss()
    }

    override fun showEntriesCount(numberOfEntries: Int) {
        findViewById<Button>(R.id.activity_win_gas_form_submit).apply {
            // getQuantityString picks the plural form for numberOfEntries and also uses it as the
            // format argument, so 3 gives the plural wording containing 3. The button is then made
            // visible.
            text = resources.getQuantityString(R.plurals.rental_submit,
                                               numberOfEntries,
                                               numberOfEntries)
            ViewUtils.show(this)
        }
    }

    /**
     * The keyboard is hidden first so it does not cover the dialog. stateSelected preselects a
     * row. Tapping a row sends its index to the presenter and closes the dialog, so no confirm
     * button is needed.
     */
    override fun showStatePicker(stateValuesArray: Array<CharSequence>,
                                 stateSelected: Int) {
        KeyboardUtils.hideKeyboard(this)
        AlertDialog.Builder(this)
            .setSingleChoiceItems(stateValuesArray,
                                  stateSelected,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface,
                                         i: Int) {
                        presenter.onStateSelected(i)
                        dialogInterface.dismiss()
                    }
                }).show()
    }

    override fun disableSubmit() {
        findViewById<Button>(R.id.activity_win_gas_form_submit).setEnabled(false)
    }

    override fun enableSubmit() {
        findViewById<Button>(R.id.activity_win_gas_form_submit).setEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.enter_dialog_activity_menu,
                             menu)
        return true
    }

    /**
     * The home menu item submits the form with the source "Menu" instead of navigating up.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuItemHome) {
            presenter.submit("Menu")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The click subscriptions are disposed before presenter.onDestroy, so no click can reach a
     * presenter that is being torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        presenter.onDestroy()
    }
}
