package com.solbetor.mobile.main.ui.drawer

/** Taps on the drawer's rows (the drawer's manager answers them). */
interface NavigationDrawerRowListener {
    fun onRewardsClick()
    fun onPriceHikeClick()
    fun onWalletClick()
    fun onMembershipClick()
    fun onDeepLinkClick()
    fun onMyCarPreferencesClick()
    fun onRootCtaClick(rootCtaUrl: String)
    fun onPayClick()
    fun onLocationPrivacyClick()
    fun onHelpClick()
    fun onInboxClick()
    fun onLogoutClick()
}
