/*
 * Returns a state copy with the generic error alert turned on.
 */
package wallet

object SetPrimaryFlagReducer : (WalletModelState) -> WalletModelState {
    override fun invoke(state: WalletModelState): WalletModelState = state.copy(
        showGenericErrorAlert = true
    )
}
