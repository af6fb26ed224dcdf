/*
 * CongratulationsPresenter calls these. It shows the earn texts and image for a Shop Your Way
 * member and the save set otherwise, and toggles the program's button and disclaimer text.
 */
package com.solbetor.mobile.wallet.payenrollment.congratulations

import unnamed.AnalyticsSource

/** What the pay enrolment's congratulations screen shows and opens. */
interface CongratulationsDelegate {
    fun getAnalyticsSource(): AnalyticsSource
    fun showSaveText()
    fun showSaveDescription()
    fun showSaveImage()
    fun showEarnText()
    fun showEarnDescription()
    fun showEarnImage()
    fun openShopYourWayUrl(url: String)
    fun hideShopYourWayButton()
    fun showShopYourWayButton()
    /**
     * Receives the program's terms page when the legal link is tapped.
     */
    fun showShopYourWayDisclaimer(url: String)
    fun hideShopYourWayDisclaimerText()
    fun showShopYourWayDisclaimerText()
    fun openWallet()
}
