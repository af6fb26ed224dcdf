package com.caltano.platform.ui.componentCore.loyalty

import com.caltano.platform.ui.componentCore.Identifiable
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyImagePadding
import com.caltano.platform.ui.componentCore.SwiftlyImageSize
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyImageViewState
import kotlinx.serialization.Serializable

/**
 * View State for the different types of Coupons.
 */
@Serializable
public sealed class SwiftlyCouponCoreViewState : Identifiable {

    /**
     * Skeleton defaults this to an empty string, so skeletons created without an id all share the
     * same one.
     */
    public abstract override val id: String

    /**
     * Skeleton has no default for style, so every state must be given one.
     */
    public abstract val style: SwiftlyCouponCoreStyle

    /**
     * Represents a state where item information is not yet available.
     *
     * @property id Identifier for the skeleton, empty by default.
     * @property style The style configuration for the skeleton state.
     */
    @Serializable
    public data class Skeleton(
        override val id: String = "",
        override val style: SwiftlyCouponCoreStyle,
    ) : SwiftlyCouponCoreViewState()

    /**
     * Represents content to be displayed for an available, expired, or Redeemed coupon.
     *
     * @property id Unique identifier for the coupon item.
     * @property flag Optional flag shown on the coupon.
     * @property image Coupon image built from the id and image source.
     * @property brandText Brand text of the coupon.
     * @property valueText Value text of the coupon.
     * @property descriptionText Description text of the coupon.
     * @property expirationDate Expiration date text.
     * @property hasNoImage whether Coupon has an image or not.
     * @property descriptionHeader header data for description.
     * @property dividerViewState Divider view state.
     */
    @Serializable
    public sealed class Content : SwiftlyCouponCoreViewState() {
        public abstract override val id: String

        /**
         * imageSource feeds the computed image, which is rebuilt on each access with the coupon
         * id, XLarge size and no padding; having no backing field, it is not serialized.
         */
        public abstract val flag: SwiftlyFlagViewState?
        public abstract val imageSource: SwiftlyImageSource?
        public val image: SwiftlyImageViewState
            get() = SwiftlyImageViewState(
                id = this.id,
                source = this.imageSource,
                size = SwiftlyImageSize.XLarge,
                padding = SwiftlyImagePadding.None,
            )

        public abstract val brandText: String
        /**
         * Every Content subclass narrows this to a non-null String, but code holding only a
         * Content still sees it as nullable.
         */
        public abstract val valueText: String?
        public abstract val descriptionText: String
        public abstract val expirationDate: String
        /**
         * This is set separately and is not derived from imageSource, so nothing here keeps the
         * two consistent.
         */
        public abstract val hasNoImage: Boolean
        public abstract val descriptionHeader: SwiftlyHeadlineViewState
        public abstract val dividerViewState: SwiftlyDividerViewState

        /**
         * Available and Expired carry identical fields and differ only by type, so the state is
         * read from the subclass rather than from any field.
         */
        @Serializable
        public data class Available(
            override val id: String,
            override val style: SwiftlyCouponCoreStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource?,
            override val brandText: String,
            override val valueText: String,
            override val descriptionText: String,
            override val expirationDate: String,
            override val hasNoImage: Boolean,
            override val descriptionHeader: SwiftlyHeadlineViewState,
            override val dividerViewState: SwiftlyDividerViewState,
        ) : Content()

        @Serializable
        public data class Expired(
            override val id: String,
            override val style: SwiftlyCouponCoreStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource?,
            override val brandText: String,
            override val valueText: String,
            override val descriptionText: String,
            override val expirationDate: String,
            override val hasNoImage: Boolean,
            override val descriptionHeader: SwiftlyHeadlineViewState,
            override val dividerViewState: SwiftlyDividerViewState,
        ) : Content()

        /**
         * redeemedDate exists only on Redeemed, so code must narrow to this type to read it.
         */
        @Serializable
        public data class Redeemed(
            override val id: String,
            override val style: SwiftlyCouponCoreStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource?,
            override val brandText: String,
            override val valueText: String,
            override val descriptionText: String,
            override val expirationDate: String,
            override val hasNoImage: Boolean,
            override val descriptionHeader: SwiftlyHeadlineViewState,
            override val dividerViewState: SwiftlyDividerViewState,
            val redeemedDate: String,
        ) : Content()
    }
}
