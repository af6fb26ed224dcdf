/*
 * Holds the immutable state the deals home screen draws; every field has a default, so callers set
 * only the fields that differ.
 */
package app.deals3

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState

/**
 * Key tiles default to shown, while the cashout button and the sign-in overlay default to hidden.
 */
data class DealsHomeViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),

    val shouldShowRestrictedDealsKeyTile: Boolean = true,
    val shouldShowChallengesKeyTile: Boolean = true,
    val shouldShowRebatesKeyTile: Boolean = true,
    val shouldShowCashoutButton: Boolean = false,

    val showSignInSignUpOverlay: Boolean = false,
) : CommonViewStateHolder<DealsHomeViewState>
