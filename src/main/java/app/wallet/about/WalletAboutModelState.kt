/*
 * Holds the loyalty configuration the screen reads plus the shared CommonState; withCommonState
 * replaces only the CommonState through copy.
 */
package app.wallet.about

import app.config.LoyaltyConfiguration
import app.events.ModelState
import com.caltano.platform.framework.mvi.CommonState

data class WalletAboutModelState(
    val loyaltyConfig: LoyaltyConfiguration,
    override val commonState: CommonState,
) : ModelState<WalletAboutModelState> {

    override fun withCommonState(commonState: CommonState): WalletAboutModelState {
        return copy(commonState = commonState)
    }
}
