package com.solbetor.mobile.savings.enrollment.flow.success

/** What the success step's presenter asks of it: the invite button, and the referral once one is added. */
interface SuccessStepActions {
    fun setupInviteCta()
    fun setReferralAddedState(referralName: String)
}
