/*
 * Stores the fetched wallet info and challenges in state, then renders the rewards carousel as
 * loaded using the wallet's own rewards.
 */
package wallet

import app.loyalty.challenge.Challenge
import app.wallet.model.WalletInfo
import com.caltano.platform.framework.mvi.LoadState

fun loadWalletDataCoroutine(
    viewModel: DefaultWalletViewModel,
    challenges: List<Challenge>,
    walletInfo: WalletInfo
) {
    viewModel.dispatchState(SetWalletDataReducer(walletInfo, challenges))
    viewModel.renderRewardsCarousel(LoadState.Loaded, walletInfo.rewards)
}
