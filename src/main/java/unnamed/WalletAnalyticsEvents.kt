package unnamed

import com.solbetor.mobile.common.di.WalletUtilsDelegate

/** An event of a wallet screen (named by its screen) with the wallet's state. */
fun createEvent(source: AnalyticsSource, uiSource: String, walletUtilsDelegate: WalletUtilsDelegate): AnalyticsEvent =
    object : BaseAnalyticsEvent(source.screenName ?: "Wallet", source, uiSource) {
        override fun getDetailsMap() = mapOf("Wallet_State" to walletUtilsDelegate.getWalletAnalyticsLabel())
    }
