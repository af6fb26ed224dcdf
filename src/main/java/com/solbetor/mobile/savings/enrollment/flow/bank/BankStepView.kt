/*
 * Hosts the bank step of savings enrollment, switching a ViewSwitcher between a bank-selection
 * page and a manual routing/account form, each animated in its own direction. A BankStepPresenter
 * drives the view through the contract methods: it is started with editMode when the step attaches
 * and stopped when it detaches. Link actions from the step's content go through handleAction to
 * the presenter, the listener, form submission or the hosting context. The manual title,
 * description and banner content are pushed into the manual-entry page's subviews by property
 * setters.
 */
package com.solbetor.mobile.savings.enrollment.flow.bank

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import com.solbetor.mobile.common.utils.setTextWithLinks
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.savings.AnimationIds
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.enrollment.flow.StepView
import com.solbetor.savings.walletbanner.items.WalletBannerItemsView
import com.solbetor.ui.components.FieldValidator
import com.solbetor.ui.components.ValidatingTextInput
import unnamed.EnrollmentCallbacks

internal class BankStepView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyle: Int = 0) :
    StepView(context, attrs, defStyle, LayoutIds.bankStepStyle), BankStepContract {

    /**
     * Must be assigned before the step is attached or submitted, since onStepAttached and
     * submitManualEntry call it and reading an unassigned lateinit throws.
     */
    internal lateinit var presenter: BankStepPresenter

    var listener: BankStepListener? = null

    /**
     * Read only in onStepAttached, so a change made after attaching reaches the presenter only on
     * the next attach.
     */
    var editMode = false

    var urlClickListener: ((String) -> Unit)? = null
        set(value) {
            field = value
            // Each assignment looks up the banner view inside the bank-selection page, which
            // resolves the lazy view, so the layout must already be inflated.
            bankSelection.findViewById<WalletBannerItemsView>(ViewIds.walletBannerItems).urlListener = urlClickListener
        }

    var manualUrlClickListener: ((String) -> Unit)? = null
        set(value) {
            field = value
            manualEntry.findViewById<WalletBannerItemsView>(ViewIds.walletBannerItems).urlListener = manualUrlClickListener
            // manualContent has no setter of its own; this is the only place it reaches the view,
            // so assign manualContent before manualUrlClickListener.
            manualEntry.findViewById<WalletBannerItemsView>(ViewIds.walletBannerItems).walletBannerItems = manualContent
        }

    var manualTitle: String = ""
        set(value) {
            field = value
            updateTitleView()
        }

    var manualDescription: String = ""
        set(value) {
            field = value
            updateDescriptionView()
        }

    /**
     * Applied to the view only when manualUrlClickListener is set; changing this afterwards leaves
     * the banner showing the old items.
     */
    var manualContent: List<MobileOrchestrationApi.WalletBannerItem> = emptyList()

    /**
     * Builds a new two-item list on each read; clearErrors walks it, so a field added to the form
     * must be added here too.
     */
    override val formFields: List<ValidatingTextInput>
        get() = listOf(routingNumber, accountNumber)

    private val viewSwitcher: ViewSwitcher by lazy { findViewById<ViewSwitcher>(ViewIds.viewSwitcher) }

    private val manualEntry: View by lazy { findViewById<View>(ViewIds.manualEntry) }

    private val bankSelection: View by lazy { findViewById<View>(ViewIds.bankSelection) }

    private val routingNumber: ValidatingTextInput by lazy { findViewById<ValidatingTextInput>(ViewIds.routingNumber) }

    private val accountNumber: ValidatingTextInput by lazy { findViewById<ValidatingTextInput>(ViewIds.accountNumber) }

    override fun setRoutingValidator(validator: FieldValidator) {
        routingNumber.validator = validator
    }

    override fun setAccountValidator(validator: FieldValidator) {
        accountNumber.validator = validator
    }

    override fun showBankSelection() {
        // ViewSwitcher wraps around, so with two children an unguarded showPrevious from bank
        // selection would land on manual entry; the guard makes this a no-op unless manual entry
        // is shown.
        if (viewSwitcher.displayedChild == viewSwitcher.indexOfChild(manualEntry)) {
            viewSwitcher.setInAnimation(context, AnimationIds.previousIn)
            viewSwitcher.setOutAnimation(context, AnimationIds.previousOut)
            viewSwitcher.showPrevious()
        }
    }

    override fun showManualEntry() {
        // Same guard in the forward direction: nothing happens unless bank selection is the page
        // on screen.
        if (viewSwitcher.displayedChild == viewSwitcher.indexOfChild(bankSelection)) {
            viewSwitcher.setInAnimation(context, AnimationIds.nextIn)
            viewSwitcher.setOutAnimation(context, AnimationIds.nextOut)
            viewSwitcher.showNext()
        }
    }

    override fun submitManualEntry() {
        if (isFormValid()) {
            // The presenter takes the account number first and the routing number second, the
            // reverse of formFields order.
            presenter.onAccountEntered(accountNumber.text, routingNumber.text)
        }
    }

    override fun clearErrors() {
        // Passing null clears each field's error message.
        formFields.forEach { it.setError(null) }
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(context, this)
    }

    override fun onStepAttached() {
        presenter.start(editMode)
    }

    override fun onStepDetached() {
        presenter.stop()
    }

    override fun navigateBack() {
        listener?.onBackRequested()
    }

    /**
     * Returns true when the action is one of the four known strings and false otherwise, including
     * null, so the caller can handle unknown actions itself.
     */
    override fun handleAction(action: String?): Boolean {
        when (action) {
            "solbetor://wallet/bank-manual" -> presenter.onManualEntryRequested()
            "solbetor://wallet/bank-manual-help" -> listener?.onManualHelpRequested()
            "solbetor://wallet/continue" -> submitManualEntry()
            "solbetor://wallet/bank-iav" -> (context as EnrollmentCallbacks).launchPlaidIav()
            else -> return false
        }
        return true
    }

    private fun updateTitleView() {
        manualEntry.findViewById<View>(ViewIds.stepTitle).let { (it as TextView).text = manualTitle }
    }

    private fun updateDescriptionView() {
        manualEntry.findViewById<TextView>(ViewIds.stepDescription).let {
            // A blank description hides the view, but the text is still set; its links go to
            // urlClickedCallback rather than manualUrlClickListener.
            ViewUtils.setVisible(it, manualDescription.isNotBlank())
            setTextWithLinks(manualDescription, context, it, urlClickedCallback)
        }
    }

    /**
     * Implemented by whoever embeds the step to handle help and back navigation the view cannot do
     * itself.
     */
    interface BankStepListener {
        fun onManualHelpRequested()
        fun onBackRequested()
    }
}
