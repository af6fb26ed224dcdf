package com.solbetor.mobile.main.ui.drawer

/** Taps on the drawer header's rows. */
interface NavigationDrawerRowListener {
    fun onMembershipRowClicked()
    fun onFirstRowClicked()
    fun onSecondRowClicked()
    fun onThirdRowClicked()
    fun onFourthRowClicked()
    fun onFifthRowClicked()
    fun onSixthRowClicked()
    fun onSeventhRowClicked()
    fun onEighthRowClicked()
    fun onNinthRowClicked()
    fun onPremiumUpSellRowClicked()
    fun onRootQuoteRowClicked(rootQuoteCtaUrl: String?)
}
