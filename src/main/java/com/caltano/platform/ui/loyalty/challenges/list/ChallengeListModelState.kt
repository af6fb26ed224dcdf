/*
 * Holds the challenge list's model state: the shared common state, what to fetch, the loaded
 * challenges and the flags for the phone-number dialog. Through ViewStateMapper, the framework
 * copies in new common and children view states and keeps every other field.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.loyalty.challenges.model.StatefulChallenge

internal data class ChallengeListModelState(
    override val commonState: CommonState,
    val childrenViewState: CommonViewState,
    val fetchStrategy: FetchStrategy,
    val challengeList: List<StatefulChallenge>?,
    val showPhoneRequiredDialog: Boolean,
    val maxChallengesToShow: Int?,
    val currentPhoneNumber: String?,
    val invalidPhoneNumber: Boolean,
    val showPhoneUpdateSuccess: Boolean,
    val currentlyActivatingChallengeId: String?,
) : ViewStateMapper<ChallengeListModelState> {
    /**
     * Returns the stored children's view state unchanged as this state's common view state.
     */
    override val commonViewState: CommonViewState get() = childrenViewState

    // Replaces only the shared common state and the children's view state.
    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState,
    ): ChallengeListModelState = copy(
        commonState = common,
        childrenViewState = childrenViewState,
    )

    /**
     * Picks the fetch source: by coordinates, by store id, or all challenges.
     */
    sealed class FetchStrategy {
        // This class and FetchStrategyStore are plain classes, not data classes, so two instances
        // with the same values are not equal.
        class FetchStrategyLocation(
            val latitude: Double,
            val longitude: Double,
        ) : FetchStrategy()

        class FetchStrategyStore(val storeId: String) : FetchStrategy()

        // All carries no values, so a single object serves for it.
        data object All : FetchStrategy()
    }
}
