/*
 * Adapts a DefaultWalletViewModel into a no-argument callback that forwards to
 * onAddedRewardsClicked.
 */
package wallet

/** Function reference to [DefaultWalletViewModel.onAddedRewardsClicked]. */
class AddedRewardsClickRef(
    private val receiver: DefaultWalletViewModel,
) : () -> Unit {
    override fun invoke() = receiver.onAddedRewardsClicked()
}
