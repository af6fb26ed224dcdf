/*
 * Builds the wallet model's starting state from the injected loyalty configuration and shopper
 * auth info, with wallet, loyalty and challenge data null, the id collections empty and both UI
 * flags off.
 */
package wallet

import com.caltano.platform.framework.mvi.CommonState
import app.config.LoyaltyConfiguration
import app.events.ModelStateFactory
import app.shopper.account.ZalteVoWithAuthInfo

class WalletInitialStateProvider(
    private val loyaltyConfig: LoyaltyConfiguration,
    private val zalteVoWithAuth: ZalteVoWithAuthInfo,
) : ModelStateFactory<WalletModelState> {

    override fun create(): WalletModelState {
        // Because walletInfo starts null, isWalletLoading on this state reads true until wallet
        // data is set or commonState reports a Failed load.
        return WalletModelState(
            loyaltyConfig = loyaltyConfig,
            zalteVoWithAuth = zalteVoWithAuth,
            walletInfo = null,
            loyaltyInfo = null,
            challenges = null,
            challengesStateById = emptyMap(),
            challengesActivatingIds = emptyList(),
            challengesErrorIds = emptyList(),
            showGenericErrorAlert = false,
            showBarcodeBottomSheet = false,
            commonState = CommonState()
        )
    }
}
