package com.solbetor.mobile.wallet.syw.stats

/** What the Shop Your Way stats presenter shows and opens. */
interface SywStatsView {
    fun showCurrentPoints(points: String)
    fun showLifetimeEarnings(earnings: String)
    fun showNextPointsExpiration(points: String, date: String)
    fun openRedeemWebView(url: String)
    fun openUnlinkModal()
    fun finish()
}
