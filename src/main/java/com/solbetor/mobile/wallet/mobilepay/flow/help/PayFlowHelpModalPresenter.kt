/*
 * Decides what the help modal shows and what its buttons do, and drives the activity only through
 * the PayFlowHelpView interface. showHelp binds the buttons first and then picks one content
 * method by mode. Every click handler ends with finish, and the tutorial handler logs an analytics
 * event before it opens the tutorial.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.help

import com.solbetor.mobile.analytics.events.PayMobileTutorialEvent
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.ViewModelDelegate

class PayFlowHelpModalPresenter @Inject constructor(private val payFlowHelpModalDelegate: PayFlowHelpView, private val analyticsDelegate: AnalyticsDelegate, viewModelDelegate: ViewModelDelegate) {

    private val viewModel by lazy { viewModelDelegate.getViewModel(PayFlowHelpModalViewModel::class.java) as PayFlowHelpModalViewModel }

    fun closeClicked() {
        payFlowHelpModalDelegate.finish()
    }

    fun forgotDriverIdClicked() {
        // The reset screen is opened before finish, so it is launched while this modal is still
        // running.
        payFlowHelpModalDelegate.openActivateCardForReset()
        payFlowHelpModalDelegate.finish()
    }

    /**
     * With a null mode the buttons are still bound, but no content method runs and the layout's
     * default texts stay.
     */
    fun showHelp(mode: HelpMode?) {
        payFlowHelpModalDelegate.bindHelpButtons()

        when(mode) {
            HelpMode.PUMP_NUMBER -> payFlowHelpModalDelegate.showPumpNumberHelp()
            HelpMode.DRIVER_ID -> payFlowHelpModalDelegate.showDriverIdHelp()
            HelpMode.PUMP_CONFIRMATION -> payFlowHelpModalDelegate.showPumpConfirmationHelp()
            HelpMode.ACTIVE_PUMP -> payFlowHelpModalDelegate.showActivePumpHelp()
            HelpMode.FUELING_COMPLETE -> payFlowHelpModalDelegate.showFuelingCompleteHelp()
            null -> Unit
        }
    }

    fun okClicked() {
        payFlowHelpModalDelegate.finish()
    }

    fun viewTutorialClicked() {
        // The event is logged with the view's analytics source and the labels "Button" and
        // "Fuelwise" before any navigation.
        analyticsDelegate.logEvent(PayMobileTutorialEvent(payFlowHelpModalDelegate.analyticsSource, "Button", "Fuelwise"))
        payFlowHelpModalDelegate.openTutorial()
        payFlowHelpModalDelegate.finish()
    }

    enum class HelpMode {
        PUMP_NUMBER,
        DRIVER_ID,
        PUMP_CONFIRMATION,
        ACTIVE_PUMP,
        FUELING_COMPLETE
    }

}
