package unnamed

import com.solbetor.mobile.common.di.WalletUtilsDelegate

/** The "pay info" tap on the details screen, with the member's wallet state as analytics names it. */
object PayInfoEventFactory {
    const val EVENT_NAME = "Pay_Info_Clicked"

    fun create(analyticsSource: AnalyticsSource, uiSource: String?, walletUtilsDelegate: WalletUtilsDelegate): AnalyticsEvent =
        object : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
            override fun getDetailsMap(): Map<String, String?> = mapOf("Wallet_Status" to walletUtilsDelegate.getWalletAnalyticsLabel())
        }
}
