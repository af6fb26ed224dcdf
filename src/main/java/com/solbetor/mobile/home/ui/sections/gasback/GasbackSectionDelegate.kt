package com.solbetor.mobile.home.ui.sections.gasback

import unnamed.AnalyticsSource

/** The home feed's GasBack card as its presenter drives it: where a tap leads. */
interface GasbackSectionDelegate {
    fun openGasBackOnboarding()

    fun openGasbackOffersList()

    fun openLoginActivity()

    fun getAnalyticsSource(): AnalyticsSource
}
