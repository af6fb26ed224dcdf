/*
 * Builds the starting model state on each create call, pairing the injected loyalty configuration
 * with a freshly constructed CommonState.
 */
package app.wallet.about

import app.config.LoyaltyConfiguration
import app.events.ModelStateFactory
import com.caltano.platform.framework.mvi.CommonState

class WalletAboutInitialStateProvider internal constructor(
    private val loyaltyConfig: LoyaltyConfiguration,
) : ModelStateFactory<WalletAboutModelState> {

    override fun create(): WalletAboutModelState {
        return WalletAboutModelState(
            loyaltyConfig = loyaltyConfig,
            commonState = CommonState(),
        )
    }
}
