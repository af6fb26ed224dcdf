package com.solbetor.mobile.home.ui.sections.gasback

import com.solbetor.mobile.common.DataManagerDelegate

/**
 * The GasBack card: shown where GasBack is offered (the pay countries). A tap sends a signed-out member to sign in,
 * a member who has not seen the GasBack overview to its onboarding, and the others to the GasBack offers. It keeps
 * the card's row in the feed and whether the card was viewed.
 */
class GasbackSectionPresenter(
    private val delegate: GasbackSectionDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val isGasBackCountry: () -> Boolean
) {
    var isDisabled = true
        private set
    var isSectionShown = false
        private set
    private var row = 0

    fun start() {
        isDisabled = !isGasBackCountry()
    }

    fun onGasbackSectionClick() = when {
        !dataManagerDelegate.isLoggedIn -> delegate.openLoginActivity()
        !dataManagerDelegate.hasSeenGasBackOverview() -> delegate.openGasBackOnboarding()
        else -> delegate.openGasbackOffersList()
    }

    fun setWasSectionViewed(wasViewed: Boolean) {
        isSectionShown = wasViewed
    }

    fun setRow(row: Int) {
        this.row = row
    }

    fun getRow() = row
}
