/*
 * EnrollmentCompletePresenter drives it: the invite code text or the applied modal. Without Shop
 * Your Way, it hides the reward choice, centres the card section and shows a done button.
 */
package com.solbetor.mobile.wallet.payenrollment.enrollmentcomplete

/** What the pay enrolment's complete screen shows and opens. */
interface EnrollmentCompleteDelegate {
    fun playLottieAnimation()
    fun initializeClickListeners()
    fun showInviteCodeAppliedText(sendersName: String)
    fun showAddInviteCodeText()
    fun showAddInviteCode()
    fun showInviteCodeAppliedModal(sendersName: String, referralCode: String)
    fun hideChooseRewardProgramSection()
    fun centerCardOnWaySection()
    fun showDoneButton()
    /**
     * Receives an empty url when no disclaimer page is configured.
     */
    fun showShopYourWayLaunch(url: String)
    fun showSolbeTorCongratulations()
}
