/*
 * Runs the screen where the user types a card number and expiration date to link or relink a card.
 * Field edits, focus loss and button taps go to a lazily created view model. The activity draws
 * the view model's view state into the fields, error icons, card-type icon, titles and buttons,
 * and reacts to one-off events by navigating, showing dialogs or finishing. onCreate sets up state
 * and event observers before it binds inputs, and every exit runs through finish, which sets the
 * result and undoes onOpening.
 */
package com.solbetor.mobile.savings.clo.cardmanagement.linkcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Transformations
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.wallet.CardType
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.DrawableRes
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.clo.cardmanagement.congrats.LinkCardCongratsActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import unnamed.ActivityCloser
import unnamed.DisposableExtensions
import dagger.Lazy
import unnamed.TextChangeObservables
import unnamed.ViewObservables
import unnamed.ka1

class LinkCardActivity : BaseActivity() {
    /**
     * Injected as a Dagger Lazy, so the view model is built only when viewModelLazy below is first
     * read.
     */
    @Inject
    lateinit var lazyViewModel: Lazy<LinkCardViewModel>
    @Inject
    lateinit var intentDelegate: IntentDelegate
    @Inject
    lateinit var walletUtilsDelegate: WalletUtilsDelegate
    /**
     * Holds every Rx subscription that bindInputs adds for the input fields and buttons.
     */
    private val disposables = ka1()
    /**
     * Deferred so the injected field is read only on first use, which in onCreate comes after
     * super.onCreate.
     */
    private val viewModelLazy = lazy { lazyViewModel.get() }
    private val viewModel by viewModelLazy
    /**
     * Loaded once and shared by the card number and expiration date fields whenever either shows
     * an error.
     */
    private val errorIconLazy = lazy { getDrawable(DrawableRes.a) }
    private val errorIcon by errorIconLazy
    /**
     * One builder serves both error dialogs, so each error sets its own title, content and button
     * before showing.
     */
    private val dialogBuilderLazy = lazy { MaterialDialog.Builder(this) }
    private val dialogBuilder by dialogBuilderLazy

    /**
     * These getters call findViewById on every access and cache nothing.
     */
    private val cardNumberInput: TextInputEditText
        get() = findViewById(ViewIds.L)
    private val cardNumberLayout: TextInputLayout
        get() = findViewById(ViewIds.M)
    private val cardExpirationDateInput: TextInputEditText
        get() = findViewById(ViewIds.I)
    private val cardExpirationDateLayout: TextInputLayout
        get() = findViewById(ViewIds.J)
    private val confirmButton: Button
        get() = findViewById(ViewIds.X)
    private val closeButton: Button
        get() = findViewById(ViewIds.U)
    private val linkCardTitle: TextView
        get() = findViewById(ViewIds.V0)
    private val linkCardSubTitle: TextView
        get() = findViewById(ViewIds.U0)
    private val finePrintView: TextView
        get() = findViewById(ViewIds.p0)

    override val analyticsContext: String = "Savings"
    override val screenName: String = "GasBack_CLO_Enroll_Start"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with ActivityCloser.onClosing in finish, so every opening has a matching closing
        // call.
        ActivityCloser.onOpening(this)
        super.onCreate(savedInstanceState)
        observeViewState()
        observeEvents()
        bindInputs()
        setUpFinePrintLinks()
    }

    /**
     * Builds two separate controllers on the same view, one per link. Taps go to the view model
     * and open nothing here. showRelinkTitles calls this again after it replaces the fine print
     * text.
     */
    private fun setUpFinePrintLinks() {
        ClickableSpanController.forView(finePrintView).apply {
            addLink(ClickableLink(getString(StringIds.x)).apply {
                setLinkColor(ContextCompat.getColor(this@LinkCardActivity, ColorIds.c))
                setUnderlined(false)
                setIsBold(true)
                setOnClickListener { viewModel.onClickTermsOfService() }
            })
            setup()
        }
        ClickableSpanController.forView(finePrintView).apply {
            addLink(ClickableLink(getString(StringIds.w)).apply {
                setLinkColor(ContextCompat.getColor(this@LinkCardActivity, ColorIds.c))
                setUnderlined(false)
                setIsBold(true)
                setOnClickListener { viewModel.onClickPrivacyPolicy() }
            })
            setup()
        }
    }

    override fun getLayoutId() = LayoutIds.e

    /**
     * Runs the same disposables call that bindInputs makes before it adds its subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.e()
    }

    override fun finish() {
        // Set before super.finish so the caller gets this result code on every exit path,
        // including after congrats, dismissal or a cancelled settings screen.
        setResult(10003)
        super.finish()
        // Runs after super.finish so the keyboard hides on every exit path.
        KeyboardUtils.hideKeyboard(this)
        ActivityCloser.onClosing(this)
    }

    private fun observeEvents() {
        viewModel.events.observe(this) {
            when (it) {
                is ShowCongrats -> {
                    // Passes the card description to the congrats screen, then finishes so Back
                    // from congrats does not come back here.
                    startActivity(LinkCardCongratsActivity.createIntent(this, it.cardDescription))
                    finish()
                }
                is ShowWalletDialog -> walletUtilsDelegate.showNotice(this)
                is ShowWalletPrompt -> walletUtilsDelegate.showPrompt(this)
                DismissEvent -> finish()
                // Started with request code 0. onActivityResult closes this screen if the settings
                // screen returns RESULT_CANCELED.
                OpenSettings -> startActivityForResult(intentDelegate.newCustomOsAppDetailIntent(this, getString(StringIds.b0), getString(StringIds.a0), true, false), 0)
                is ShowError -> {
                    // Only CONFLICT and GENERAL show a dialog. Any other error type is ignored,
                    // and each dialog's button only dismisses it.
                    when (it.errorType) {
                        ErrorType.CONFLICT -> dialogBuilder.apply {
                            J(StringIds.v)
                            g(StringIds.u)
                            F(StringIds.q)
                            B { dialog: MaterialDialog, _: DialogAction ->
                                dialog.dismiss()
                            }
                            I()
                        }
                        ErrorType.GENERAL -> dialogBuilder.apply {
                            J(StringIds.P)
                            g(StringIds.L1)
                            F(StringIds.q)
                            B { dialog: MaterialDialog, _: DialogAction ->
                                dialog.dismiss()
                            }
                            I()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * The card number field takes focus and opens the keyboard at once. Each text field feeds two
     * streams: the full text after each edit and the before value of each change, without the
     * text.
     */
    private fun bindInputs() {
        cardNumberInput.apply {
            requestFocus()
            KeyboardUtils.showKeyboard(this@LinkCardActivity)
            disposables.e()

            // showCardNumber also calls setText, which fires this watcher, so the view model gets
            // each rendered value back as if it were new input.
            DisposableExtensions.add(disposables, RxUtils.wrapUiEvents(TextChangeObservables.afterTextChangeEvents(this))
                    .subscribe {
                        viewModel.onNewCardEntered(it.editable.toString())
                    })

            DisposableExtensions.add(disposables, RxUtils.wrapUiEvents(TextChangeObservables.textChangeEvents(this))
                    .subscribe {
                        viewModel.onCardNumberChanged(it.before)
                    })

            DisposableExtensions.add(disposables, RxUtils.wrapUiEvents(ViewObservables.focusChanges(this))
                    .subscribe {
                        // Sends the current text only when focus is lost, not when it is gained.
                        if (!it) viewModel.onCardFocusLost(cardNumberInput.text.toString())
                    })
        }

        cardExpirationDateInput.apply {
            DisposableExtensions.add(disposables, RxUtils.wrapUiEvents(TextChangeObservables.afterTextChangeEvents(this))
                    .subscribe {
                        viewModel.onNewExpEntered(it.editable.toString())
                    })

            DisposableExtensions.add(disposables, RxUtils.wrapUiEvents(TextChangeObservables.textChangeEvents(this))
                    .subscribe {
                        viewModel.onExpirationDateChanged(it.before)
                    })
        }

        confirmButton.apply {
            // The confirm tap is forwarded even though updateConfirmButton decides whether the
            // button is enabled.
            DisposableExtensions.add(disposables, ViewUtils.createClickListener(this).subscribe { viewModel.onConfirmButtonClicked() })
        }

        closeButton.apply {
            DisposableExtensions.add(disposables, ViewUtils.createClickListener(this).subscribe { viewModel.onCloseButtonClicked() })
        }
    }

    private fun observeViewState() {
        // distinctUntilChanged drops a state equal to the previous one, so text echoed back by
        // setText does not redraw the screen again. Null states are skipped.
        Transformations.distinctUntilChanged(viewModel.viewStateLiveData).observe(this) { viewState ->
            if (viewState != null) {
                showRelinkTitles(viewState.isRelink)
                showCardNumber(viewState.cardNumber, viewState.cardNumberError)
                showExpirationDate(viewState.expirationDate, viewState.expirationDateError)
                // Runs after showCardNumber, and both replace the card number field's compound
                // drawables, so it runs only when no error icon is shown.
                if (!viewState.cardNumberError) setCardTypeIcon(viewState.cardType)
                updateConfirmButton(viewState.validCardNumber, viewState.validExpDate)
                // Both buttons are always shown or hidden together.
                ViewUtils.setVisible(confirmButton, viewState.showButtons)
                ViewUtils.setVisible(closeButton, viewState.showButtons)
            }
        }
    }

    /**
     * The keyboard hides as soon as both fields are valid, so the enabled confirm button is not
     * covered.
     */
    private fun updateConfirmButton(validCardNum: Boolean, validExpDate: Boolean) {
        if (validCardNum && validExpDate) {
            ViewUtils.enable(confirmButton)
            KeyboardUtils.hideKeyboard(this)
        } else {
            ViewUtils.disable(confirmButton)
        }
    }

    private fun showCardNumber(cardNumberString: CharSequence?, cardNumberErrorShouldShow: Boolean) {
        cardNumberInput.apply {
            setText(cardNumberString)
            // setText puts the caret at the start, so it is moved to the end. A null text puts it
            // at 0.
            setSelection(text?.length ?: 0)
        }
        cardNumberLayout.apply {
            // The error text and the trailing error icon change together. Clearing the error also
            // clears any card-type icon, which observeViewState then redraws.
            error = if (cardNumberErrorShouldShow) getString(StringIds.Y) else null
            if (error != null) {
                cardNumberInput.setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null)
            } else {
                cardNumberInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * Uses resource ids where 0 means no drawable. Any type other than VISA, MASTERCARD or AMEX
     * gets the generic icon.
     */
    private fun setCardTypeIcon(cardType: CardType) = when (cardType) {
        CardType.VISA -> cardNumberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.r, 0)
        CardType.MASTERCARD -> cardNumberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.n, 0)
        CardType.AMEX -> cardNumberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.b, 0)
        else -> cardNumberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.l, 0)
    }

    /**
     * Only switches to the relink texts. A false value leaves the texts as they are and does not
     * restore the first-time wording.
     */
    private fun showRelinkTitles(isRelink: Boolean) {
        if (isRelink) {
            linkCardTitle.text = getString(StringIds.j1)
            linkCardSubTitle.text = getString(StringIds.C)
            confirmButton.text = getString(StringIds.y)
            finePrintView.text = getString(StringIds.z)
            // Needed because the fine print text was just replaced, so its links are set up again.
            setUpFinePrintLinks()
        }
    }

    private fun showExpirationDate(expirationDateString: CharSequence?, expirationDateErrorShouldShow: Boolean) {
        cardExpirationDateInput.apply {
            setText(expirationDateString)
            setSelection(text?.length ?: 0)
        }
        cardExpirationDateLayout.apply {
            error = if (expirationDateErrorShouldShow) getString(StringIds.Z) else null
            if (error != null) {
                cardExpirationDateInput.setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null)
            } else {
                cardExpirationDateInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * Reacts to a cancelled result for any request code, not only the settings request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED)
            finish()
    }

    /**
     * super is not called, so Back does not finish the screen directly. The view model decides
     * what happens.
     */
    override fun onBackPressed() { viewModel.canceled() }

    companion object LinkCardLauncher {
        /**
         * Builds the launch intent and stores the relink flag under the "is_relink" boolean extra.
         */
        fun createIntent(context: Context, isRelink: Boolean): Intent {
            return Intent(context, LinkCardActivity::class.java).apply {
                putExtra("is_relink", isRelink)
            }
        }
    }
}
