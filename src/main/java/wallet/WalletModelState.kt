/*
 * Holds the wallet data state: the injected config and shopper info, loaded wallet, loyalty and
 * challenge data, per-challenge status plus activating and error id lists, and two UI flags. The
 * computed properties re-derive their values from these fields on every read, and withCommonState
 * returns a copy rather than changing this instance.
 */
package wallet

import auth.AuthState
import app.loyalty.challenge.Challenge
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.LoadState
import app.config.LoyaltyConfiguration
import app.events.ModelState
import app.loyalty.LoyaltyWalletInfo
import app.shopper.account.ZalteVoWithAuthInfo
import app.wallet.model.WalletInfo

/**
 * Data state of the wallet model.
 */
data class WalletModelState(
    val loyaltyConfig: LoyaltyConfiguration,
    val zalteVoWithAuth: ZalteVoWithAuthInfo,
    val walletInfo: WalletInfo?,
    val loyaltyInfo: LoyaltyWalletInfo?,
    val challenges: List<Challenge>?,
    val challengesStateById: Map<String, ChallengeStatus>,
    val challengesActivatingIds: List<String>,
    val challengesErrorIds: List<String>,
    val showGenericErrorAlert: Boolean,
    val showBarcodeBottomSheet: Boolean,
    override val commonState: CommonState
) : ModelState<WalletModelState> {

    // derived property
    val isWalletLoading: Boolean
        get() = walletInfo == null && commonState.dataLoadState != LoadState.Failed

    /**
     * Returns the shopper attributes' loyaltyId, or an empty string when zalteVo or its attributes
     * are null.
     */
    val shopperFirstName: String
        get() = zalteVoWithAuth.zalteVo?.attributes?.loyaltyId ?: ""

    /**
     * Returns givenName, or an empty string when zalteVo or its attributes are null.
     */
    val shopperLastName: String
        get() = zalteVoWithAuth.zalteVo?.attributes?.givenName ?: ""

    /**
     * True only when authStatus is an AuthStateAuthenticated, whatever its type argument.
     */
    val isAnonymousShopper: Boolean
        get() = zalteVoWithAuth.authStatus is AuthState.AuthStateAuthenticated<*>

    /**
     * Lets shared MVI code replace commonState through the data class copy while every wallet
     * field is kept.
     */
    override fun withCommonState(commonState: CommonState): WalletModelState {
        return copy(commonState = commonState)
    }
}
