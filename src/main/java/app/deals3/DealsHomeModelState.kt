/*
 * Holds the deals home screen state: the shared common state, the children's view state, and flags
 * for tiles, the cashout button and the sign-in overlay.
 */
package app.deals3

import app.events.ViewStateMapper
import app.verification.VerifiedResult
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class DealsHomeModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),
    val ageVerificationResult: VerifiedResult? = null,
    val shouldShowChallengesKeyTile: Boolean = false,
    val shouldShowCashbackKeyTile: Boolean = false,
    val shouldShowCashoutButton: Boolean = false,
    val showSignInRequiredOverlay: Boolean = false,
) : ViewStateMapper<DealsHomeModelState> {
    /**
     * The common view state is the children's view state under another name, so both always hold
     * the same value.
     */
    override val commonViewState: CommonViewState get() = childrenViewState

    /**
     * Replaces only the two shared parts and keeps the age result and every flag as they are.
     */
    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): DealsHomeModelState = copy(commonState = common, childrenViewState = childrenViewState)
}
