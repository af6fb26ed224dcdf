package com.solbetor.mobile.wallet.stepup.resetpassword

/** What the step-up reset screen's presenter shows and opens. */
interface ResetPasswordView {
    fun showProgress()
    fun hideProgress()
    fun showErrorDialog()
    fun returnToPasswordReset()
}
