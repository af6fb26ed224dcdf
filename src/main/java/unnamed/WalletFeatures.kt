package unnamed

/** The wallet features the pay services turn on for the member (the wallet status's feature list). */
object WalletFeatures {
    @JvmStatic
    fun isTransactionsEnabled() =
        AppComponent.getInstance().walletStatusProvider.walletStatus?.features?.featureList?.contains("transactions") ?: false
}
