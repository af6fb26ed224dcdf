package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * ViewState for the SwiftlyHProductCard component.
 *
 * Used to convey the information that the component needs to render itself.
 * */
@Serializable
sealed class SwiftlyHProductCardViewState : Identifiable {
    /**
     * Loaded state for the SwiftlyHProductCard component.
     * */
    @Serializable
    sealed class Loaded : SwiftlyHProductCardViewState() {
        /**
         * Every Loaded variant must supply an image source. Only the Skeleton state renders
         * without one.
         */
        abstract val imageSource: SwiftlyImageSource
        /**
         * flag has no default in any variant, so callers must pass null explicitly when no flag is
         * shown.
         */
        abstract val flag: SwiftlyFlagViewState?

        /**
         * The displayed price of the product as a formatted string.
         * */
        abstract val priceText: String?

        /**
         * The primary descriptive text for the product as a string.
         * */
        abstract val productDescription: String?

        /**
         * Whether the product has coupons to clip or not.
         */
        abstract val hasCoupons: Boolean

        /**
         * Whether the product is sponsored or not.
         */
        abstract val isSponsored: Boolean

        /**
         * The aisle text for the product as a string.
         * */
        abstract val aisleText: String?

        abstract val addToListButtonViewState: SwiftlyButtonViewState?

        /**
         * Callback for interactions with the card.
         * */
        abstract val cardAction: (String) -> Unit

        /**
         * None of the variants give this a default, so every constructor call must pass it
         * explicitly, even when the value is null.
         */
        abstract val buttonOrStepper: SwiftlyButtonOrStepper?

        abstract val dividerViewState: SwiftlyDividerViewState?

        abstract val validDatesText: String?

        /**
         * The current price of the product as a formatted string.
         */
        abstract val currentPriceText: String?

        /**
         * A product without promo or discount text.
         * */
        @Serializable
        data class Simple
        internal constructor(
            override val id: String,
            override val imageSource: SwiftlyImageSource,
            override val flag: SwiftlyFlagViewState?,
            override val priceText: String,
            override val productDescription: String?,
            override val hasCoupons: Boolean,
            override val isSponsored: Boolean,
            override val aisleText: String?,
            override val addToListButtonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = {},
            override val buttonOrStepper: SwiftlyButtonOrStepper?,
            override val dividerViewState: SwiftlyDividerViewState? = null,
            override val validDatesText: String? = null,
            override val currentPriceText: String? = null
        ) : Loaded()

        /**
         * A product whose price text is optional.
         * */
        @Serializable
        data class Text(
            override val id: String,
            override val imageSource: SwiftlyImageSource,
            override val flag: SwiftlyFlagViewState?,
            override val priceText: String?,
            override val productDescription: String?,
            override val hasCoupons: Boolean = false,
            override val isSponsored: Boolean,
            override val aisleText: String?,
            override val addToListButtonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = {},
            override val buttonOrStepper: SwiftlyButtonOrStepper?,
            override val dividerViewState: SwiftlyDividerViewState? = null,
            override val validDatesText: String? = null,
            override val currentPriceText: String? = null
        ) : Loaded()

        /**
         * A product displayed in qualified state with optional promo text.
         * */
        @Serializable
        data class Qualified
        /**
         * Qualified requires priceText but leaves promoText nullable. A qualified card can
         * therefore be built without promo text, whereas DiscountQualified cannot.
         */
        internal constructor(
            override val id: String,
            override val imageSource: SwiftlyImageSource,
            override val flag: SwiftlyFlagViewState?,
            override val priceText: String,
            val promoText: String?,
            override val productDescription: String?,
            override val hasCoupons: Boolean = false,
            override val isSponsored: Boolean,
            override val aisleText: String?,
            override val addToListButtonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = {},
            override val buttonOrStepper: SwiftlyButtonOrStepper?,
            override val dividerViewState: SwiftlyDividerViewState? = null,
            override val validDatesText: String? = null,
            override val currentPriceText: String? = null
        ) : Loaded()

        /**
         * A product displayed with a price-reduction, shown as new price text.
         * */
        @Serializable
        data class Discount
        /**
         * Both priceText and newPriceText are required here. currentPriceText is a separate field
         * that defaults to null and is not derived from either.
         */
        internal constructor(
            override val id: String,
            override val imageSource: SwiftlyImageSource,
            override val flag: SwiftlyFlagViewState?,
            override val priceText: String,
            val newPriceText: String,
            override val productDescription: String?,
            override val hasCoupons: Boolean = false,
            override val isSponsored: Boolean,
            override val aisleText: String?,
            override val addToListButtonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = {},
            override val buttonOrStepper: SwiftlyButtonOrStepper?,
            override val dividerViewState: SwiftlyDividerViewState? = null,
            override val validDatesText: String? = null,
            override val currentPriceText: String? = null
        ) : Loaded()

        /**
         * A qualified product with promo text, also displayed with a price-reduction shown as new
         * price text.
         * */
        @Serializable
        data class DiscountQualified
        /**
         * promoText is non-null here, which makes this the one variant where promo text is always
         * present. Like Discount, it also requires newPriceText.
         */
        internal constructor(
            override val id: String,
            override val imageSource: SwiftlyImageSource,
            override val flag: SwiftlyFlagViewState?,
            override val priceText: String,
            val newPriceText: String,
            val promoText: String,
            override val productDescription: String?,
            override val hasCoupons: Boolean = false,
            override val isSponsored: Boolean,
            override val aisleText: String?,
            override val addToListButtonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = {},
            override val buttonOrStepper: SwiftlyButtonOrStepper?,
            override val dividerViewState: SwiftlyDividerViewState? = null,
            override val validDatesText: String? = null,
            override val currentPriceText: String? = null
        ) : Loaded()
    }

    /**
     * Loading state for the SwiftlyHProductCard component.
     * */
    @Serializable
    data class Skeleton internal constructor(
        override val id: String = ""
    ) : SwiftlyHProductCardViewState()
}
