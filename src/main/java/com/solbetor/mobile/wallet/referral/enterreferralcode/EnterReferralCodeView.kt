package com.solbetor.mobile.wallet.referral.enterreferralcode

/** What the referral code screen's presenter shows. */
interface EnterReferralCodeView {
    fun showInvalidCodeError()
    fun showErrorDialog()
    fun showGenericError()
    fun hideProgress()
    fun returnReferralResult(code: String, referrerName: String)
    fun finish()
}
