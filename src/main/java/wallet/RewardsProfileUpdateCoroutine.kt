package wallet

import app.loyalty.LoyaltyWalletInfo

/**
 * Updates the ViewModel's [ViewModelState] with retrieved loyalty info.
 */
internal suspend fun RewardsProfileUpdateCoroutine(viewModel: DefaultWalletViewModel, it: LoyaltyWalletInfo) {
    // Replaces loyaltyInfo wholesale; copy keeps every other state field.
    viewModel.dispatchState {
        copy(
            loyaltyInfo = it,
        )
    }
}
