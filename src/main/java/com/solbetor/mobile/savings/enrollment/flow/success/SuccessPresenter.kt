package com.solbetor.mobile.savings.enrollment.flow.success

/** The success step's button clicks: add an invite (a referral code), or the referral already added. */
interface SuccessPresenter {
    fun onAddInviteClicked()
    fun onReferralClicked(referralName: String)
}
