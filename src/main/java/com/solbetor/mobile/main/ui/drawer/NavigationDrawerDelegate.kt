/*
 * Declares the actions the navigation drawer asks its host screen to perform: open member, login,
 * sign-up, rewards, wallet, pay and other screens, follow a deep link or root CTA URL, and log
 * out.
 */
package com.solbetor.mobile.main.ui.drawer

import com.solbetor.mobile.common.entities.responses.v3.WsMember
import io.solbetor.webservices.model.EnrollmentConfig
import unnamed.AnalyticsSource

/** The screens the drawer's rows open (the main screen). */
interface NavigationDrawerDelegate {
    fun getAnalyticsSource(): AnalyticsSource
    fun openMemberProfile(member: WsMember)
    fun openLogin()
    fun openSignUp()
    fun openRewards()
    fun openPriceHikeInfo()
    fun openWallet()
    /**
     * The config is nullable, so enrollment can be opened without one.
     */
    fun openMembershipEnrollment(enrollmentConfig: EnrollmentConfig?)
    fun openDeepLink(url: String)
    fun openMyCarPreferences()
    fun openRootCta(rootCtaUrl: String)
    fun openPay()
    fun openPayEnrollment()
    fun openLocationPrivacy()
    fun openHelp()
    fun openInbox()
    fun logout()
}
