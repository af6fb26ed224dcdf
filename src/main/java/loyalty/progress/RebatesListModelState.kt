/*
 * Holds the rebates list state as one immutable value. It carries the fetch and display modes and
 * the empty-state config, the loaded rebates with a state map keyed by rebate id, and claim
 * progress and errors as string sets. It also holds a flag for each dialog and the phone number
 * data. Updates go through copy. mapViewState swaps in the shared common state and common view
 * state and keeps every other field as it is.
 */
package loyalty.progress

import app.events.ViewStateMapper
import app.rebates.model.Rebate
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataDisplayMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.rebates.RebatesListEmptyStateConfig

/**
 * Model state for the rebates list.
 */
data class RebatesListModelState(
    val wereArgsInitialised: Boolean,
    val dataFetchMode: RebatesListDataFetchMode?,
    val dataDisplayMode: RebatesListDataDisplayMode?,
    val emptyStateConfig: RebatesListEmptyStateConfig?,
    val adPlacementViewState: SwiftlyAdPlacementViewState?,
    val customHeadlineTitle: String?,
    val categoryId: String?,
    val claimingErrorRebateIds: Set<String>,
    val claimingErrorsDueToAuth: Set<String>,
    val claimingLoadingRebateIds: Set<String>,
    val rebates: List<Rebate>?,
    val rebatesStateById: Map<String, RebateState>,
    val showLogInDialog: Boolean,
    val showAppRatingDialog: Boolean,
    val showPhoneRequiredDialog: Boolean,
    val showPhoneUpdateSuccess: Boolean,
    val screenAttributes: Map<String, String> = emptyMap(),
    val currentPhoneNumber: String?,
    val invalidPhoneNumber: Boolean,
    val storeId: String?,

    override val commonState: CommonState = CommonState(),
    override val commonViewState: CommonViewState = CommonViewState()
) : ViewStateMapper<RebatesListModelState> {

    /**
     * Returns a new instance built through copy rather than changing this one, so any caller that
     * still holds the old value keeps seeing its previous common state and view state.
     */
    override fun mapViewState(common: CommonState, childrenViewState: CommonViewState): RebatesListModelState = copy(
        commonState = common,
        commonViewState = childrenViewState
    )

}
