/*
 * Returns a state copy with the barcode bottom sheet turned on.
 */
package wallet

object SetSecondaryFlagReducer : (WalletModelState) -> WalletModelState {
    override fun invoke(state: WalletModelState): WalletModelState = state.copy(
        showBarcodeBottomSheet = true
    )
}
