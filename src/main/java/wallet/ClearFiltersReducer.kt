/*
 * Returns a state copy with the generic error alert turned off, nothing else changed.
 */
package wallet

object ClearFiltersReducer : (WalletModelState) -> WalletModelState {
    override fun invoke(state: WalletModelState): WalletModelState = state.copy(
        showGenericErrorAlert = false
    )
}
