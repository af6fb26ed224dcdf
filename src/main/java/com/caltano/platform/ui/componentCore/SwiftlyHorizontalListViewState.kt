/*
 * Models a horizontal list's view state as a closed set of variants: four that each carry a list
 * of one kind of card view state, and Empty, which carries a button and its action instead. Every
 * variant shares an id, a skeleton flag, a headline and an optional ad placement, so a renderer
 * can draw the common frame and then switch exhaustively on the variant for its content.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyRewardCardViewState
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyHorizontalListViewState : Identifiable {

    /**
     * Each variant gives id a default, so callers that need to tell lists apart must pass their
     * own id.
     */
    abstract override val id: String

    abstract val isSkeleton: Boolean

    abstract val headlineViewState: SwiftlyHeadlineViewState

    /**
     * Nullable in every variant, so each caller must state whether an ad placement is present.
     */
    abstract val adPlacementViewState: SwiftlyAdPlacementViewState?

    @Serializable
    data class Coupons(
        override val id: String = "",
        override val isSkeleton: Boolean = false,
        override val headlineViewState: SwiftlyHeadlineViewState,
        override val adPlacementViewState: SwiftlyAdPlacementViewState?,
        val couponViewStates: KmpList<SwiftlyVCouponCardViewState>,
    ) : SwiftlyHorizontalListViewState()

    /**
     * A function type has no built-in serializer, so serializing an Empty needs a contextual
     * serializer for buttonAction registered in the serializers module. Data class equality
     * compares that lambda by reference. copy() always returns isSkeleton false, so set it again
     * after copying.
     */
    @Serializable
    data class Empty(
        override val id: String = "",
        override val headlineViewState: SwiftlyHeadlineViewState,
        override val adPlacementViewState: SwiftlyAdPlacementViewState?,
        val buttonContent: SwiftlyButtonContent,
        @Contextual
        val buttonAction: () -> Unit,
    ) : SwiftlyHorizontalListViewState() {
        /** Not a constructor parameter, so it stays out of equals, hashCode and toString. */
        override var isSkeleton: Boolean = false
    }

    @Serializable
    data class Products(
        override val id: String = "",
        override val isSkeleton: Boolean = false,
        override val headlineViewState: SwiftlyHeadlineViewState,
        override val adPlacementViewState: SwiftlyAdPlacementViewState?,
        val productViewStates: KmpList<SwiftlyVProductCardViewState>,
    ) : SwiftlyHorizontalListViewState()

    @Serializable
    data class Rewards(
        override val id: String = "",
        override val isSkeleton: Boolean = false,
        override val headlineViewState: SwiftlyHeadlineViewState,
        override val adPlacementViewState: SwiftlyAdPlacementViewState?,
        val rewardViewStates: KmpList<SwiftlyRewardCardViewState>,
    ) : SwiftlyHorizontalListViewState()

    /**
     * Rewards and Challenges take their card types from the loyalty package.
     */
    @Serializable
    data class Challenges(
        override val id: String = "",
        override val isSkeleton: Boolean = false,
        override val headlineViewState: SwiftlyHeadlineViewState,
        override val adPlacementViewState: SwiftlyAdPlacementViewState?,
        val challengeCardViewStates: KmpList<SwiftlyChallengeCardViewState>,
    ) : SwiftlyHorizontalListViewState()
}
