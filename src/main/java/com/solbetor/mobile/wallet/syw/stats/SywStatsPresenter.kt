package com.solbetor.mobile.wallet.syw.stats

import com.solbetor.mobile.common.utils.WalletDataHolder

/** Shows the member's Shop Your Way points from the wallet status; redeeming opens the program's page. */
class SywStatsPresenter(private val view: SywStatsView, private val walletDataHolder: WalletDataHolder) {
    private val syw get() = walletDataHolder.walletStatus?.syw

    fun initialize() {
        view.showCurrentPoints(syw?.currentPoints.orEmpty())
        view.showLifetimeEarnings(unnamed.WalletFormatter.formatAmount(syw?.totalEarned))
        view.showNextPointsExpiration(syw?.nextExpiringPoints.orEmpty(), syw?.nextExpirationDate.orEmpty())
    }

    fun redeemOnSywButtonClicked() {
        syw?.redeemUrl?.let(view::openRedeemWebView)
    }

    fun unlinkAccountButtonClicked() = view.openUnlinkModal()

    /** Once unlinked there are no stats to show. */
    fun onUnlinkCompleted() = view.finish()

    fun onDestroy() {}
}
