/*
 * Shows a modal help screen for one stage of the mobile pay flow, chosen by a HelpMode passed as a
 * serializable extra. onInitializeViews reads that mode and hands it to
 * PayFlowHelpModalPresenter.showHelp, which calls back bindHelpButtons and then one of the
 * show*Help methods to fill the title and description. Only the pump number and driver ID modes
 * set up and reveal the action button, which leads either to the tutorial or to card activation in
 * driver-ID reset mode. Every button ends in a presenter call that finishes this activity, so each
 * navigation leaves the modal closed behind it.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.help

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.wallet.R
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardActivity
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardMode
import com.solbetor.mobile.wallet.mobilepay.tutorial.MobilePayTutorialActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource

class PayFlowHelpModalActivity : BaseActivity(), PayFlowHelpView {

    override val analyticsSource: AnalyticsSource
        get() = this
    override val analyticsContext = "Pay"
    override val screenName = "Payments_Flow_Help_Modal"

    override fun getLayoutId(): Int = R.layout.activity_pay_flow_help_modal

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getToolbar(): Toolbar? = null

    @Inject lateinit var presenter: PayFlowHelpModalPresenter

    /**
     * Close and OK both route to presenter handlers whose only effect is finishing this activity.
     */
    override fun bindHelpButtons() {
        findViewById<ImageView>(R.id.closeButton).onClick(null, presenter::closeClicked)

        findViewById<Button>(R.id.okButton).onClick(null, presenter::okClicked)
    }

    /**
     * The title, description, click handler and visibility of the shared actionButton are all set
     * here, because the other modes never touch the button and leave it as the layout declares it.
     */
    override fun showPumpNumberHelp() {
        findViewById<TextView>(R.id.titleText).text = getString(R.string.pump_number_help_title)
        findViewById<TextView>(R.id.description).text = getString(R.string.pump_number_help_description)
        findViewById<TextView>(R.id.actionButton).text = getString(R.string.pump_number_help_action)
        // A tap logs a tutorial analytics event, opens the tutorial and closes this modal.
        findViewById<TextView>(R.id.actionButton).onClick(null, presenter::viewTutorialClicked)
        findViewById<TextView>(R.id.actionButton).visible()
    }

    override fun showDriverIdHelp() {
        findViewById<TextView>(R.id.titleText).text = getString(R.string.driver_id_help_title)
        findViewById<TextView>(R.id.description).text = getString(R.string.driver_id_help_description)
        findViewById<TextView>(R.id.actionButton).text = getString(R.string.driver_id_help_action)
        // A tap opens ActivateCardActivity in RESET_DRIVER_ID mode and then closes this modal.
        findViewById<TextView>(R.id.actionButton).onClick(null, presenter::forgotDriverIdClicked)
        findViewById<TextView>(R.id.actionButton).visible()
    }

    /**
     * The action button is left untouched, so this mode offers no extra action.
     */
    override fun showPumpConfirmationHelp() {
        findViewById<TextView>(R.id.titleText).text = getString(R.string.pump_confirmation_help_title)
        findViewById<TextView>(R.id.description).text = getString(R.string.pump_confirmation_help_description)
    }

    override fun showActivePumpHelp() {
        findViewById<TextView>(R.id.titleText).text = getString(R.string.active_pump_help_title)
        findViewById<TextView>(R.id.description).text = getString(R.string.active_pump_help_description)
    }

    override fun showFuelingCompleteHelp() {
        findViewById<TextView>(R.id.titleText).text = getString(R.string.fueling_complete_help_title)
        findViewById<TextView>(R.id.description).text = getString(R.string.fueling_complete_help_description)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        // Reads the mode stored under the same "helpMode" key that createIntent writes.
        val helpMode: PayFlowHelpModalPresenter.HelpMode? = intent?.extras?.getSerializable("helpMode") as PayFlowHelpModalPresenter.HelpMode
        presenter.showHelp(helpMode)
    }

    override fun openTutorial() {
        // The tutorial is started without waiting for a result, because the presenter finishes
        // this modal immediately afterwards.
        startActivity(MobilePayTutorialActivity.createIntent(this))
    }

    override fun openActivateCardForReset() {
        startActivity(ActivateCardActivity.createIntent(this, ActivateCardMode.RESET_DRIVER_ID))
    }

    companion object {
        /**
         * Kotlin enums extend java.lang.Enum, which implements Serializable, so putExtra takes the
         * Serializable overload and getSerializable can read the mode back.
         */
        fun createIntent(context: Context, helpMode: PayFlowHelpModalPresenter.HelpMode) : Intent {
            return Intent(context, PayFlowHelpModalActivity::class.java)
                    .also {
                        it.putExtra("helpMode", helpMode)
                    }
        }
    }

}
