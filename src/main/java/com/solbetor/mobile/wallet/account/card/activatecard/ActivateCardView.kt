package com.solbetor.mobile.wallet.account.card.activatecard

/** The card activation screen as its presenter drives it: the two steps, their errors, progress and where it goes next. */
interface ActivateCardView {
    fun showLastFourStep()
    fun showDriverIdStep()
    fun hideLastFourError()
    fun hideDriverIdError()
    /** Empties the last-four digits and shows their error. */
    fun clearLastFourInput()
    /** Empties the driver id and shows its error. */
    fun clearDriverIdInput()
    fun showErrorDialog(displayMessage: String?)
    fun showGenericErrorDialog()
    fun showAlertDialog()
    fun startCreateDriverIdFlow()
    fun openPasswordStepUp()
    fun openSavingsScreen()
    fun showProgress()
    fun dismissProgress()
    fun hideKeyboard()
    fun finish()
}
