package com.solbetor.mobile.authentication.signin

import com.solbetor.mobile.common.entities.Registration

/** The sign-in screen, as [SignInPresenter] drives it. */
interface SignInView {
    fun showTitle(title: String)
    fun showSubtitle(subtitle: String)
    fun displaySkipButton()
    fun hideSkipButton()
    fun showLoading()
    fun hideLoading()
    fun showError(errorMessage: String)

    /** The email sign-up form. */
    fun showEmailRegistration()

    /** The sign-up form, carrying on with what a social network gave. */
    fun showRegistration(registration: Registration)

    /** Signing in with the app's own account. */
    fun showLogin()

    /** A social account whose email belongs to a member: a login link links them. */
    fun showSocialLinkWithEmail(email: String, socialNetworkId: Int, memberToken: String?, loginLinkContext: String)
    fun showSocialLinkWithMemberId(memberId: String?, socialNetworkId: Int, memberToken: String?, loginLinkContext: String)

    /** Leaving without signing in in a drives state: the drives incentive given up, confirmed by "I'm sure". */
    fun showDrivesIncentiveAlert(incentive: String, alertDiscount: String)

    fun navigateBack()
    fun dismiss()
    fun completeSignIn()
    fun continueDrivesOnboarding()
}
