package wallet

/** Where the wallet's rows send the shopper's taps (`DefaultWalletViewModel`; the mappers' navigation rows call it). */
interface WifiFeature {
    fun handleAction(action: RewardsUserAction)
}
