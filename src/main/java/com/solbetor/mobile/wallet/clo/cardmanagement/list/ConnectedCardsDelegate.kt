package com.solbetor.mobile.wallet.clo.cardmanagement.list

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import unnamed.AnalyticsSource

/** The connected cards screen as its presenter drives it: the member's cards for card-linked offers. */
interface ConnectedCardsDelegate : AnalyticsSource {
    fun showCards(cards: List<LoyaltyApi.EmpyrCard>)
    fun showBusy()
    fun hideBusy()
    /** A null message shows the generic one. */
    fun showError(message: String?)
    fun confirmCardRemoval(empyrCard: LoyaltyApi.EmpyrCard)
    fun launchAddCard()
    fun launchGasBackOnboarding()
    fun launchGasBackHowItWorks()
    fun hideAddCardButton()
    fun hideHowItWorksButton()
}
