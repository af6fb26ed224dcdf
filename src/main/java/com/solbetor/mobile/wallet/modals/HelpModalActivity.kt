/*
 * Shows one of several wallet help messages in a shared modal layout, picked by a Mode that
 * arrives as an intent extra. createIntent stores the Mode under a key that onLoadArguments reads
 * back into the mode field. onInitializeViews binds the dismiss actions and then calls
 * populateModeContent, which fills the title, body and button text for that mode and tracks the
 * matching analytics event. The same mode field also drives screenName, so both the content and
 * the reported screen follow from one value.
 */
package com.solbetor.mobile.wallet.modals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.analytics.events.PayEnrollHelpBankIAVEvent
import com.solbetor.mobile.analytics.events.PayEnrollHelpIdentityEvent
import com.solbetor.mobile.analytics.events.PayEnrollHelpShippingEvent
import com.solbetor.mobile.analytics.events.PayWalletHelpDriverIDEvent
import com.solbetor.mobile.analytics.events.PayWalletHelpMicroDepositNodepositsEvent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.ClickableLink
import com.solbetor.mobile.common.utils.ClickableSpanController
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletActivity
import com.solbetor.mobile.wallet.WalletColors
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.solbetor.mobile.wallet.WalletStrings
import unnamed.BaseAnalyticsEvent
import unnamed.WalletAnalyticsData

class HelpModalActivity : WalletActivity() {

    /**
     * Stays null until onLoadArguments receives extras; populateModeContent closes the modal while
     * it is null.
     */
    private var mode: Mode? = null

    override val screenName: String?
        get() {
            var screenContext: String? = null
            // A mode with no match, null included, leaves screenContext null, and that null is
            // what screenName returns.
            when (mode) {
                HelpModalActivity.Mode.LINK_BANK -> screenContext = "Link_Bank_Modal"
                HelpModalActivity.Mode.SHIP_IT_SHIPPING_ADDRESS -> screenContext = "Shipping_Address_Modal"
                HelpModalActivity.Mode.SHIP_IT_PERMANENT_ADDRESS -> screenContext = "Permanent_Address_Modal"
                HelpModalActivity.Mode.ABOUT_YOU_DRIVER_LICENSE -> screenContext = "Drivers_Licence_Modal"
                HelpModalActivity.Mode.WHAT_IS_DRIVER_ID -> screenContext = "What_Is_Driver_Id_Modal"
                HelpModalActivity.Mode.NO_MICRO_DEPOSIT -> screenContext = "No_Micro_Deposit_Modal"
                else -> {}
            }
            return screenContext
        }

    override val analyticsContext: String?
        get() = "Pay"

    override fun getLayoutId(): Int = WalletLayouts.helpModal

    private fun populateModeContent() {
        // Each when branch fills its text views and returns its event; a null result means nothing
        // is tracked for that mode.
        val event: BaseAnalyticsEvent?

        if (mode == null) {
            finish()
            return
        }


        val okButton = findViewById<View>(WalletIds.actionButton) as Button
        // Sets the default button label for all modes; the NO_MICRO_DEPOSIT branch later replaces
        // it with its own label.
        okButton.setText(WalletStrings.helpModalButton)

        // For example, SHIP_IT_PERMANENT_ADDRESS sets the permanent address text and yields
        // PayEnrollHelpIdentityEvent, which the check after this block then tracks.
        event = when (mode) {
            HelpModalActivity.Mode.LINK_BANK //Bank help dialog
            -> {
                val textViewLinkBankContent = findViewById<View>(WalletIds.contentText) as TextView
                textViewLinkBankContent.setText(WalletStrings.helpLinkBankContent)
                PayEnrollHelpBankIAVEvent(this, null)
            }
            HelpModalActivity.Mode.ABOUT_YOU_DRIVER_LICENSE //Driver's Licence help dialog
            -> {
                val textViewDriversLicence = findViewById<View>(WalletIds.contentText) as TextView
                textViewDriversLicence!!.setText(WalletStrings.helpDriverLicenceContent)
                // This mode changes only the body text and returns no event, so no analytics are
                // sent for it.
                null
            }
            HelpModalActivity.Mode.SHIP_IT_SHIPPING_ADDRESS -> //Shipping address help dialog
            {
                val textViewShippingAddress = findViewById<View>(WalletIds.contentText) as TextView
                textViewShippingAddress.setText(WalletStrings.helpShippingAddressContent)
                PayEnrollHelpShippingEvent(this, null)
            }
            HelpModalActivity.Mode.SHIP_IT_PERMANENT_ADDRESS -> //Permanent address help dialog
            {
                val textViewPermanentAddress = findViewById<View>(WalletIds.contentText) as TextView
                textViewPermanentAddress.setText(WalletStrings.helpPermanentAddressContent)
                PayEnrollHelpIdentityEvent(this, null)
            }
            HelpModalActivity.Mode.WHAT_IS_DRIVER_ID -> //Driver ID help dialog
            {
                val textViewDriverId = findViewById<View>(WalletIds.contentText) as TextView
                textViewDriverId.setText(WalletStrings.helpDriverIdContent)
                // Unlike the enrollment events, this event also carries the current wallet status.
                PayWalletHelpDriverIDEvent(this, null, WalletAnalyticsData.walletStatus())
            }
            HelpModalActivity.Mode.NO_MICRO_DEPOSIT //No micro deposit modal
            -> {
                // The event is built before the views are changed and returned at the end of the
                // branch; this is the only mode that also replaces the title text.
                val event = PayWalletHelpMicroDepositNodepositsEvent(this, null, WalletAnalyticsData.walletStatus())

                val textViewTitle = findViewById<View>(WalletIds.titleText) as TextView
                textViewTitle.setText(WalletStrings.noMicroDepositTitle)

                val textViewLinkBankContent = findViewById<View>(WalletIds.contentText) as TextView
                textViewLinkBankContent.setText(WalletStrings.noMicroDepositContent)

                val okButton = findViewById<View>(WalletIds.actionButton) as Button
                okButton.setText(WalletStrings.noMicroDepositButton)

                // The span is installed on the same content view that just received
                // noMicroDepositContent, so the link is added to the text set a few lines above.
                val spannedText = findViewById<View>(WalletIds.contentText) as TextView
                val spanController = ClickableSpanController.create(spannedText!!)
                spanController.addLink(createMicroDepositLink())
                spanController.install()

                event
            }
            else -> null
        }

        // Tracking happens after the content is set, and only when the branch gave an event.
        if (event != null) {
            val serviceLocator = ServiceLocator.get()
            val analytics = serviceLocator.analytics

            analytics.track(event)
        }
    }

    /**
     * Builds the bold, non-underlined link that is added to the micro-deposit help text, using the
     * wallet link color.
     */
    private fun createMicroDepositLink(): ClickableLink {
        //Create microdeposit link
        val microDepositLink = ClickableLink(getString(WalletStrings.microDepositLinkText))
        microDepositLink.setColor(ContextCompat.getColor(this, WalletColors.linkColor))
        microDepositLink.setUnderlined(false)
        microDepositLink.setBold(true)
        microDepositLink.setLearnMoreListener(object : ClickableLink.LearnMoreListener {
            override fun onLearnMore(link: String) {
                // Opens the support page in the in-app browser and then finishes the modal, so the
                // user returns to the previous screen rather than to this dialog.
                BrowserUtils.openInternalBrowser(this@HelpModalActivity, "http://support.fuelapp.example/microdeposits")
                finish()
            }
        })

        return microDepositLink
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        val cancelButton = findViewById<View>(WalletIds.actionButton) as Button
        // The action button is bound before populateModeContent relabels it, so its dismiss
        // behaviour does not change whatever label it ends up with.
        ViewUtils.bindClickAction(cancelButton, viewUnbinder) { finish() }
        val closeButton = findViewById<View>(WalletIds.closeIcon) as ImageView
        ViewUtils.bindClickAction(closeButton, viewUnbinder) { finish() }

        // Called after the dismiss bindings because it may finish the activity at once when mode
        // is null.
        populateModeContent()
    }

    override fun onLoadArguments(extras: Bundle?) {
        super.onLoadArguments(extras)
        if (extras != null) {
            // The key must match the one written in createIntent.
            mode = extras.getSerializable("help_modal_mode") as Mode
        }
    }

    /**
     * Each constant carries a text tag, and toString returns that tag in place of the constant
     * name.
     */
    enum class Mode constructor(private val tag: String) {

        LINK_BANK("Link_bank"),
        ABOUT_YOU_DRIVER_LICENSE("About_you_driver_licence"),
        SHIP_IT_SHIPPING_ADDRESS("Ship_it_shipping_address_state"),
        SHIP_IT_PERMANENT_ADDRESS("Ship_it_permanent_address_state"),
        WHAT_IS_DRIVER_ID("What_is_driver_id"),
        NO_MICRO_DEPOSIT("No_micro_deposit");


        override fun toString(): String {
            return tag
        }

        companion object
    }

    companion object {

        /**
         * The Mode enum is passed as a Serializable extra, which onLoadArguments reads back into
         * the mode field.
         */
        fun createIntent(context: Context, mode: Mode): Intent {
            val intent = Intent(context, HelpModalActivity::class.java)
            intent.putExtra("help_modal_mode", mode)
            return intent
        }
    }
}
