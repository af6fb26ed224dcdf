/*
 * Renders the rewards carousel in the failed state with the given failure, but only when succeeded
 * is false.
 */
package wallet

import com.caltano.platform.framework.mvi.LoadState
import failure.Failure

fun reportLoadFailureCoroutine(
    viewModel: DefaultWalletViewModel,
    succeeded: Boolean,
    failure: Failure
) {
    if (!succeeded) {
        viewModel.renderRewardsCarousel(LoadState.Failed, failure = failure)
    }
}
