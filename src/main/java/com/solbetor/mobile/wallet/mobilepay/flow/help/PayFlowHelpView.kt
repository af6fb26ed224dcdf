package com.solbetor.mobile.wallet.mobilepay.flow.help

import unnamed.AnalyticsSource

/** The pay-at-the-pump help modal as its presenter drives it: one topic, its action, where the action leads. */
interface PayFlowHelpView {
    val analyticsSource: AnalyticsSource
    fun bindHelpButtons()
    fun showPumpNumberHelp()
    fun showDriverIdHelp()
    fun showPumpConfirmationHelp()
    fun showActivePumpHelp()
    fun showFuelingCompleteHelp()
    fun openTutorial()
    fun openActivateCardForReset()
    fun finish()
}
