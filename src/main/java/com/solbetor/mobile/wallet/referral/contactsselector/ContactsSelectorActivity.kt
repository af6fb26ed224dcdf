/*
 * Lets the user search their contacts, pick numbers and send them a referral message by SMS. User
 * input (search text, the search key, close and invite taps, list drags and the clear icon) goes
 * to the view model, and the view model's state comes back as separate LiveData fields, each
 * applied to its own view only when that field changes. One-off events from the view model decide
 * what happens next: a full list refresh, a number-picker dialog, the SMS app opened with request
 * code 1887, the confirmation screen, or finishing. viewModel must be set by the time
 * super.onCreate returns, since both onCreate and the lazy adapter read it.
 */
package com.solbetor.mobile.wallet.referral.contactsselector

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.R
import com.solbetor.mobile.wallet.referral.ConfirmationModalActivity
import com.jakewharton.rxbinding4.recyclerview.scrollStateChanges
import com.jakewharton.rxbinding4.widget.editorActions
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import unnamed.ActivityCloser
import java.util.concurrent.TimeUnit

class ContactsSelectorActivity : BaseActivity() {
    companion object {

        /**
         * The keys must match the getStringExtra calls below: referral_message is read on each
         * invite tap, and the confirmation pair is read when the confirmation screen opens.
         */
        fun createIntent(context: Context, referralMessage: String, confirmationTitle: String, confirmationBody: String): Intent {
            return Intent(context, ContactsSelectorActivity::class.java).apply {
                this.putExtra("referral_message", referralMessage)
                this.putExtra("confirmation_title", confirmationTitle)
                this.putExtra("confirmation_body", confirmationBody)
            }
        }
    }

    /**
     * Being lateinit, reading this before it is assigned throws.
     */
    lateinit var viewModel: ContactsViewModel

    /**
     * Stays true from the first drag until the list goes idle, so the keyboard is hidden once per
     * gesture rather than on every drag state change.
     */
    private var scrolling: Boolean = false
    /**
     * Holds only the latest add-contact dialog, so the next one can dismiss it first.
     */
    private var dialog: com.afollestad.materialdialogs.MaterialDialog? = null
    override fun getLayoutId() = R.layout.contactsSelector
    override val analyticsContext = "Savings"
    override val screenName = "Invite_Friends"

    /**
     * Built on first use, after viewModel exists, with the adapter's add button wired straight to
     * the view model.
     */
    private val adapter by lazy {
        ContactsAdapter(viewModel::onAddButtonClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the observers are attached; LiveData still hands each observer its
        // current value once the activity is started, so state set by the load is not missed.
        viewModel.loadContacts(contentResolver)
        setupViews()
        observeEvents()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request code used when opening the SMS app
        if (requestCode == 1887) {
            // The result code and data are ignored; only the return from the SMS app is reported.
            viewModel.onSmsReturned()
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish path, including after an invite and after opening the confirmation
        // screen.
        KeyboardUtils.dismissKeyboard(this)
        ActivityCloser.close(this)
    }

    private fun observeEvents() {
        viewModel.events.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            when (it) {
                ContactsEvent.RefreshContacts -> refreshContacts()
                is ContactsEvent.ShowAddContact -> showAddContactDialog(it.contact)
                is ContactsEvent.SendSms -> sendSmsInvite(it.phoneNumbers, it.messageBody)
                ContactsEvent.ConfirmationRequested -> openConfirmation()
                ContactsEvent.InviteSent -> {
                    // The toast is shown before finishing, while the activity can still supply the
                    // context.
                    showInviteSentToast()
                    finish()
                }
                ContactsEvent.Close -> finish()
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {

        val recyclerView = findViewById<RecyclerView>(R.id.contactsRecyclerView)
        recyclerView.adapter = adapter

        val searchEditText = findViewById<EditText>(R.id.searchEditText)
        // In the search pipeline, debounce waits for a 300 ms pause: typing "ann" quickly yields
        // one "ann". skip(1) drops the first debounced value, which for an untouched field is the
        // text emitted at subscription. observeOn brings the result back to the main thread after
        // the debounce's timer thread.
        disposablesBag.addAll(
            RxUtils.withDefaults(searchEditText.textChanges())
                .debounce(300, TimeUnit.MILLISECONDS)
                .skip(1)
                .map { it.toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewModel::onSearchTextChanged),

            RxUtils.withDefaults(searchEditText.editorActions())
                .filter { actionId -> actionId == EditorInfo.IME_ACTION_SEARCH }
                .subscribe {
                    // The search key sends the text at once, without the debounce, so the same
                    // text can also arrive again 300 ms later.
                    KeyboardUtils.hideKeyboard(this, searchEditText)
                    viewModel.onSearchTextChanged(searchEditText.text.toString())
                },

            ViewUtils.subscribeToClicks(findViewById<ImageView>(R.id.closeButton)) {
                viewModel.onCloseClicked()
            },

            ViewUtils.subscribeToClicks(findViewById<Button>(R.id.inviteButton)) {
                // If the extra is missing, the tap does nothing.
                intent.getStringExtra("referral_message")?.let {
                    viewModel.onInviteRequested(it)
                }
            },

            RxUtils.withDefaults(recyclerView.scrollStateChanges())
                .subscribe {
                    when (it) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            if (scrolling) {
                                return@subscribe
                            }
                            KeyboardUtils.hideKeyboard(this, searchEditText)
                            // scrolling is false here, so this sets it to true until the list goes
                            // idle.
                            scrolling = !scrolling
                        }
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            scrolling = false
                        }
                        else -> {
                            // no-op
                        }
                    }
                }
        )
        // a tap on the trailing clear icon empties the search
        searchEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP &&
                event.rawX >= searchEditText.right - (searchEditText.compoundDrawables[2]?.bounds?.width() ?: 0)
            ) {
                // Index 2 of compoundDrawables is the right drawable. With right 1000 and an icon
                // 48 wide, a lift at rawX 952 or more clears; with no icon the width is 0.
                // Clearing the field also fires textChanges, so the empty text reaches the view
                // model again after the debounce.
                viewModel.onSearchTextChanged("")
                searchEditText.text?.clear()
                // Consuming the lift keeps the field from also handling it as an edit tap; false
                // lets other touches through.
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    private fun observeViewModel() {
        // Each field is mapped and deduplicated on its own, so a change in, say, the selected text
        // does not rebind the contact list.
        viewModel.state.map { it.contacts }
            .distinctUntilChanged()
            .observe(this, Observer {
                it?.let {
                    showContacts(it)
                }
            })
        viewModel.state.map { it.selectedText }
            .distinctUntilChanged()
            .observe(this, Observer {
                it?.let {
                    showSelectedContacts(it)
                }
            })
        viewModel.state.map { it.inviteVisible }
            .distinctUntilChanged()
            .observe(this, Observer {
                it?.let {
                    ViewUtils.setVisible(findViewById<Button>(R.id.inviteButton), it)
                }
            })
        viewModel.state.map { it.progressVisible }
            .distinctUntilChanged()
            .observe(this, Observer {
                it?.let {
                    ViewUtils.showOrHide(findViewById<ProgressBar>(R.id.progressBar), it)
                }
            })
        viewModel.state.map { it.clearIconVisible }
            .distinctUntilChanged()
            .observe(this, Observer {
                it?.let {
                    // Only the right slot is set, which is the one the touch listener measures; 0
                    // removes the icon.
                    findViewById<EditText>(R.id.searchEditText).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, if (it) R.drawable.clearIcon else 0, 0) }
            })
    }

    private fun refreshContacts() {
        // Rebinds every row, with no per-item change information.
        adapter.notifyDataSetChanged()
    }

    private fun sendSmsInvite(phoneNumbers: String, messageBody: String) {
        // All numbers travel in one string in the smsto URI, so the view model must join them.
        val uri = Uri.parse("smsto:$phoneNumbers")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra("sms_body", messageBody)
        // Must match the request code checked in onActivityResult.
        startActivityForResult(intent, 1887)
    }

    private fun openConfirmation() {
        // Missing extras become empty strings rather than null.
        val title = intent.getStringExtra("confirmation_title").orEmpty()
        val body = intent.getStringExtra("confirmation_body").orEmpty()
        startActivity(
            ConfirmationModalActivity.createIntent(
                this,
                title,
                body))
        // Finishing here removes this screen, so going back from the confirmation does not return
        // to the picker.
        finish()
    }

    private fun showAddContactDialog(contact: Contact) {
        // Closes any earlier dialog so two are never stacked.
        dialog?.dismiss()
        dialog = MaterialDialog
            .Builder(this)
            .title(R.string.dialogTitle)
            .items(contact.phoneNumbers)
            .positiveText(R.string.dialogPositive)
            .itemsCallback { _, _, _, selected -> viewModel.onNumberSelected(contact, selected.toString()) }
            .onPositive { _, _ -> viewModel.onContactAdded(contact) }
            .build()
        dialog?.show()
    }

    private fun showContacts(contacts: List<Contact>) {
        adapter.setContacts(contacts)
    }

    private fun showSelectedContacts(displayText: String) {
        // An empty selection hides the label rather than showing an empty format.
        if (displayText.isEmpty()) {
            ViewUtils.gone(findViewById<TextView>(R.id.selectedContactsLabel))
        } else {
            ViewUtils.visible(findViewById<TextView>(R.id.selectedContactsLabel))
            findViewById<TextView>(R.id.selectedContactsLabel).text =
                getString(R.string.selectedContactsFormat, displayText)
        }
    }

    fun showInviteSentToast() {
        ToastFactory.showToast(this, getString(R.string.inviteSent), 3500)
    }
}
