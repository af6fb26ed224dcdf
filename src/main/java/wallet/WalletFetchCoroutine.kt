/*
 * Loads wallet info through the view model's wallet interactor, passing true, and returns its
 * Outcome.
 */
package wallet

import app.wallet.model.WalletInfo
import failure.Failure
import outcome.Outcome

suspend fun walletFetchCoroutine(viewModel: DefaultWalletViewModel): Outcome<WalletInfo, Failure> =
    viewModel.walletInteractor.load(true)
