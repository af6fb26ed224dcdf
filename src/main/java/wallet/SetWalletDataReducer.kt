/*
 * Replaces the state's wallet info and challenge list with the values given at construction,
 * keeping every other field as it was.
 */
package wallet

import app.loyalty.challenge.Challenge
import app.wallet.model.WalletInfo

class SetWalletDataReducer(
    private val walletInfo: WalletInfo,
    private val challenges: List<Challenge>
) : (WalletModelState) -> WalletModelState {
    override fun invoke(state: WalletModelState): WalletModelState = state.copy(
        walletInfo = walletInfo,
        challenges = challenges
    )
}
