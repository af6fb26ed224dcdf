package com.solbetor.mobile.wallet.microdeposits

import com.solbetor.mobile.common.entities.DisplayableErrorInfo

/** The micro-deposit confirmation screen as its presenter drives it. */
interface ConfirmMicroDepositView {
    fun showProgress()
    fun hideProgress()
    fun showDepositErrorOne()
    fun showDepositErrorTwo()
    /** The amounts were refused (the service's error, or none for any other failure). */
    fun showError(displayInfo: DisplayableErrorInfo?)
    fun showSuccess()
    fun openNoDepositHelp()
    fun finish()
}
