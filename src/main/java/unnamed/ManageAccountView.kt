/*
 * Declares the calls the manage-account presenter makes on its screen: show and hide pairs for
 * each optional section, chosen from the wallet status on every resume, add calls that build one
 * bank row per bank state, and open calls that each row's click forwards to.
 */
package unnamed

/** The manage-account screen as its presenter drives it (written from `ManageAccountActivity`). */
interface ManageAccountView {
    fun getAnalyticsSource(): AnalyticsSource
    fun showWexOutage()
    /**
     * The name arrives already trimmed, and the total is the lifetime savings already formatted as
     * text.
     */
    fun showAccountNameAndTotal(name: String, totalSaved: String)
    fun showReportLostCardButton()
    fun hideReportLostCardButton()
    fun showShopYourWayButton()
    fun hideShopYourWayButton()
    fun showPremiumButton()
    fun hidePremiumButton()
    fun showGasBackSection()
    fun hideGasBackSection()
    fun hideBankSection()
    /**
     * The presenter calls this on each resume before adding bank rows, so rows from an earlier
     * resume are not repeated.
     */
    fun clearBankRows()
    /**
     * Either value may be null; the description is the bank's friendly name, or its instrument
     * name when there is no friendly name.
     */
    fun addBankInUse(url: String?, description: String?)
    fun addBankNsf(url: String?, description: String?)
    fun addBankWaitingForMicrodeposits(url: String?, description: String?)
    fun addBankAwaitingConfirmation(url: String?, description: String?)
    fun addBankVerifying(url: String?, description: String?)
    fun openSywStats()
    fun openMembershipDetails()
    fun openResetDriverId()
    fun openRequestCard()
    fun openHowToUse()
    fun openFaq()
    fun openConnectedCards()
    fun openInviteFriends()
    fun openShopYourWayEnrollment()
    fun openLinkNewBank()
}
