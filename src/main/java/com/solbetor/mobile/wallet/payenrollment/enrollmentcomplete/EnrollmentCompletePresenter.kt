package com.solbetor.mobile.wallet.payenrollment.enrollmentcomplete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import unnamed.EnrollmentConfig

/**
 * Pay enrolment is complete: the card is on its way; a member may add a friend's invite code (or see whose was applied)
 * and choose how to be rewarded: Shop Your Way points (its enrolment page) or the app's own savings (the
 * congratulations). Where no Shop Your Way program is configured (EnrollmentConfig), the choice is hidden and done saves.
 */
class EnrollmentCompletePresenter(private val view: EnrollmentCompleteDelegate, private val openUrl: (String) -> Unit) {
    var sendersName: String? = null
    private var referralCode: String? = null

    fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getString(KEY_SENDERS_NAME)?.let { sendersName = it }
    }

    fun onInitializeViews() {
        view.initializeClickListeners()
        view.playLottieAnimation()
        showInviteCode()
        if (!EnrollmentConfig.discounts.offersShopYourWay) {
            view.hideChooseRewardProgramSection()
            view.centerCardOnWaySection()
            view.showDoneButton()
        }
    }

    private fun showInviteCode() = sendersName?.let(view::showInviteCodeAppliedText) ?: view.showAddInviteCodeText()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_REFERRAL_CODE || resultCode != Activity.RESULT_OK) return
        sendersName = data?.getStringExtra("REFERRAL_NAME") ?: return
        referralCode = data.getStringExtra("REFERRAL_CODE")
        showInviteCode()
        inviteCodeAppliedClick()
    }

    fun addInviteCodeButtonClick() = view.showAddInviteCode()

    fun inviteCodeAppliedClick() {
        sendersName?.let { view.showInviteCodeAppliedModal(it, referralCode.orEmpty()) }
    }

    fun onSYWCardClick() = view.showShopYourWayLaunch(EnrollmentConfig.discounts.syw.disclaimerUrl.orEmpty())

    fun onSolbeTorCardClick() = view.showSolbeTorCongratulations()

    fun onLearnMoreSYWClick() {
        EnrollmentConfig.discounts.syw.disclaimerUrl?.let(openUrl)
    }

    fun onDisclaimerClicked() {
        EnrollmentConfig.discounts.terms?.let(openUrl)
    }

    companion object {
        const val REQUEST_REFERRAL_CODE = 3829
        private const val KEY_SENDERS_NAME = "SENDERS_NAME"
    }
}
