package unnamed

import com.solbetor.mobile.common.di.AppComponent

/** The wallet's state as the pay analytics events report it (the account status, or UNENROLLED without a wallet). */
object WalletAnalyticsData {
    @JvmStatic
    fun walletStatus(): String = AppComponent.getInstance().walletUtilsDelegate.getWalletAnalyticsLabel()
}
