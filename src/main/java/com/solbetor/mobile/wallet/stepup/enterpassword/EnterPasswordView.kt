package com.solbetor.mobile.wallet.stepup.enterpassword

/** What the step-up password screen's presenter shows and opens. */
interface EnterPasswordView {
    fun showProgress()
    fun hideProgress()
    fun showError()
    fun openResetPassword()
    fun openVerifiedScreen()
}
