package unnamed

/** The wallet as the pay screens' events name it (the wallet's state, as the NSF screens report it). */
object WalletUIUtils {
    @JvmStatic
    val source: String
        get() = WalletAnalyticsData.walletStatus()
}
