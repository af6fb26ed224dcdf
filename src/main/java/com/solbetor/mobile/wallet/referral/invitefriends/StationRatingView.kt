/*
 * Declares the calls a presenter makes on the invite-friends screen: filling in the title, code,
 * descriptions and legal text, switching between content and error, and sharing or copying the
 * code. Inviting contacts has its own calls for checking and requesting the contacts permission
 * and for a denied request.
 */
package com.solbetor.mobile.wallet.referral.invitefriends

import unnamed.AnalyticsSource

/** The invite-friends screen as its presenter drives it and its activity implements it. */
interface StationRatingView {
    fun bindClicks()
    fun setTitle(title: String)
    fun showContent()
    fun showError()
    fun showInviteCode(code: String)
    fun showDescription(description: String)
    /**
     * The discount amount may be null.
     */
    fun showDiscountDescription(discountPerGallon: String?)
    fun showPartnerDiscountDescription(discountPerGallon: String?)
    fun showPartnerTerms()
    fun showDisclaimer(disclaimer: String)
    fun hideLegalText()
    fun openUrl(url: String): Boolean
    fun shareReferral(code: String, link: String)
    fun shareInviteMessage(inviteMessage: String)
    fun showCodeCopied()
    fun showLearnHowItWorks()
    fun getAnalyticsSource(): AnalyticsSource
    fun hasContactsPermission(): Boolean
    fun requestContactsPermission()
    fun showPermissionDeniedDialog()
    fun inviteContacts(code: String, link: String)
    fun openContactsSelector(invitationMessage: String, confirmationTitle: String, confirmationBody: String)
}
