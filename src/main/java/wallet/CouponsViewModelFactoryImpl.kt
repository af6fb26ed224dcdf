package wallet

import app.events.ViewModel

/**
 * The wallet (the loyalty card, the challenges, the navigation rows and the barcode) as the loyalty home holds it
 * (`DefaultWalletViewModel`; the loyalty list and the home name it `CouponsViewModelFactoryImpl`).
 */
interface CouponsViewModelFactoryImpl : ViewModel<NoArguments, RewardsUserAction, WalletViewState, RewardsResultEvent>, WifiFeature
