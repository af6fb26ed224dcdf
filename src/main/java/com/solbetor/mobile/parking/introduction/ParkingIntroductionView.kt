package com.solbetor.mobile.parking.introduction

/** The parking introduction modal as its presenter drives it. */
interface ParkingIntroductionView {
    fun showGasBackPercentage(gasBackPercentage: String)
    fun showIncentiveSection()
    fun hideIncentiveSection()
    fun showFirstTimeIncentive(incentiveValue: String)
    fun openLink(link: String)
    fun finish()
}
