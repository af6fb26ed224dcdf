/*
 * Models the state of a vertical list section as a closed set of serializable variants. Each
 * variant pairs a headline with its own kind of card list, or with an empty-state view, and fixes
 * one layout type for itself. Code that holds only the base type can still read the id, the
 * headline, the layout type and the skeleton flag without checking which variant it has.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyRewardCardViewState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyVerticalListViewState : Identifiable {
    public abstract val headlineViewState: SwiftlyHeadlineViewState
    public abstract override val id: String
    public abstract val layoutType: LayoutType
    public abstract val isSkeleton: Boolean

    @Serializable
    public data class Deals(
        override val id: String = "",
        override val headlineViewState: SwiftlyHeadlineViewState,
        val dealsViewState: KmpList<SwiftlyDealCardViewState>,
        override val isSkeleton: Boolean = false,
    ) : SwiftlyVerticalListViewState() {
        /**
         * Declared in the class body rather than the constructor, so neither the constructor nor
         * copy() can change it: every Deals value reports Grid.
         */
        override val layoutType: LayoutType = LayoutType.Grid
    }

    @Serializable
    public data class Coupons(
        override val id: String = "",
        override val headlineViewState: SwiftlyHeadlineViewState,
        val couponsViewState: KmpList<SwiftlyVCouponCardViewState>,
        val couponStyle: SwiftlyVCouponCardStyle,
        override val isSkeleton: Boolean = false,
    ) : SwiftlyVerticalListViewState() {
        override val layoutType: LayoutType = LayoutType.Grid
    }

    @Serializable
    public data class Products(
        override val id: String = "",
        override val headlineViewState: SwiftlyHeadlineViewState,
        val productsViewState: KmpList<SwiftlyHProductCardViewState>,
        override val isSkeleton: Boolean = false,
    ) : SwiftlyVerticalListViewState() {
        /**
         * Products and Challenges use List, while Deals, Coupons and Rewards use Grid.
         */
        override val layoutType: LayoutType = LayoutType.List
    }

    @Serializable
    public data class Challenges(
        override val id: String = "",
        override val headlineViewState: SwiftlyHeadlineViewState,
        val challengeCardViewStates: KmpList<SwiftlyChallengeCardViewState>,
        override val isSkeleton: Boolean = false,
    ) : SwiftlyVerticalListViewState() {
        override val layoutType: LayoutType = LayoutType.List
    }

    @Serializable
    public data class Rewards(
        override val id: String = "",
        override val headlineViewState: SwiftlyHeadlineViewState,
        val rewardsViewState: KmpList<SwiftlyRewardCardViewState>,
        override val isSkeleton: Boolean = false,
    ) : SwiftlyVerticalListViewState() {
        override val layoutType: LayoutType = LayoutType.Grid
    }

    @Serializable
    public data class Empty(
        override val id: String = "",
        override val headlineViewState: SwiftlyHeadlineViewState,
        val emptyViewState: SwiftlyEmptyStateViewState,
    ) : SwiftlyVerticalListViewState() {
        override val layoutType: LayoutType = LayoutType.List
        /**
         * Not a constructor parameter here, unlike the other variants, so an Empty value can never
         * be a skeleton.
         */
        override val isSkeleton: Boolean = false
    }

    @Serializable
    public enum class LayoutType {
        /**
         * The SerialName values fix the encoded strings as "list" and "grid", so renaming the
         * constants leaves the serialized form unchanged.
         */
        @SerialName("list")
        List,

        @SerialName("grid")
        Grid,
    }
}
