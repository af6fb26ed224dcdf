/*
 * Wraps the ViewModel as a no-argument callback that calls onRedeemedRewardsClicked.
 */
package wallet

class RedeemedRewardsClickRef(
    private val receiver: DefaultWalletViewModel,
) : () -> Unit {
    override fun invoke() = receiver.onRedeemedRewardsClicked()
}
