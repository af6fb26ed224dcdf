/*
 * Models every display state of the H product card as a closed hierarchy that a renderer can match
 * exhaustively: a placeholder skeleton, or one of five content variants that differ only in which
 * price and promo texts they carry. Content holds the fields shared by all variants, and each
 * concrete data class narrows or extends them. The two click callbacks are typed as functions, so
 * they are marked contextual: serializing a card needs a serializer for them registered in the
 * serializers module, and each variant has its own named default handler.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * View state for the H product card.
 */
@Serializable
sealed class SwiftlyHProductCardViewStateV2 : ViewStateBase {
    /**
     * Carries only an id, which has a default, so a placeholder card can be built with no
     * arguments before the product data exists.
     */
    @Serializable
    data class Skeleton(
        override val id: String = ""
    ) : SwiftlyHProductCardViewStateV2()

    /**
     * Sealed, so a when over Content must handle Discount, DiscountQualified, Qualified, Simple
     * and Text.
     */
    @Serializable
    sealed class Content : SwiftlyHProductCardViewStateV2() {
        /**
         * Redeclared abstract here so every content variant must supply its own id, while Skeleton
         * keeps its default.
         */
        abstract override val id: String
        /**
         * Non-null in every variant, so each content card has an image source even when most text
         * fields are null.
         */
        abstract val imageSource: SwiftlyImageSource
        /**
         * Nullable, and no variant gives it a default, so callers must pass null explicitly when
         * there is no flag.
         */
        abstract val flag: SwiftlyFlagViewState?
        abstract val priceText: String?
        abstract val productDescription: String?
        abstract val hasCoupons: Boolean
        /**
         * No variant gives a default here, unlike hasCoupons, so sponsorship must always be stated
         * by the caller.
         */
        abstract val isSponsored: Boolean
        /**
         * Required in every constructor even though it may be null.
         */
        abstract val aisleText: String?
        abstract val buttonViewState: SwiftlyButtonViewState?
        abstract val cardAction: (String) -> Unit
        /**
         * Both callbacks receive a String, and every variant gives them defaults, so a card can be
         * built without wiring any clicks.
         */
        abstract val buttonAction: (String) -> Unit
        /**
         * Defaults to null in every variant, so a card shows no divider unless one is passed.
         */
        abstract val dividerViewState: SwiftlyDividerViewState?

        @Serializable
        data class Discount(
            override val id: String,
            override val imageSource: SwiftlyImageSource,
            override val flag: SwiftlyFlagViewState?,
            override val priceText: String,
            val newPriceText: String,
            override val productDescription: String?,
            override val hasCoupons: Boolean = false,
            override val isSponsored: Boolean,
            override val aisleText: String?,
            override val buttonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = DiscountTextSinkFirst,
            @Contextual override val buttonAction: (String) -> Unit = DiscountTextSinkSecond,
            override val dividerViewState: SwiftlyDividerViewState? = null,
        ) : Content()

        /**
         * Requires both newPriceText and a non-null promoText, whereas Qualified lets promoText be
         * null and Discount has none.
         */
        @Serializable
        data class DiscountQualified(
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
            override val buttonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = DiscountQualifiedTextSinkFirst,
            @Contextual override val buttonAction: (String) -> Unit = DiscountQualifiedTextSinkSecond,
            override val dividerViewState: SwiftlyDividerViewState? = null,
        ) : Content()

        /**
         * Has no newPriceText, so it shows a single price next to an optional promo text.
         */
        @Serializable
        data class Qualified(
            override val id: String,
            override val imageSource: SwiftlyImageSource,
            override val flag: SwiftlyFlagViewState?,
            override val priceText: String,
            val promoText: String?,
            override val productDescription: String?,
            override val hasCoupons: Boolean = false,
            override val isSponsored: Boolean,
            override val aisleText: String?,
            override val buttonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = QualifiedTextSinkFirst,
            @Contextual override val buttonAction: (String) -> Unit = QualifiedTextSinkSecond,
            override val dividerViewState: SwiftlyDividerViewState? = null,
        ) : Content()

        /**
         * Unlike the other variants, hasCoupons has no default here, so callers must state it.
         */
        @Serializable
        data class Simple(
            override val id: String,
            override val imageSource: SwiftlyImageSource,
            override val flag: SwiftlyFlagViewState?,
            override val priceText: String,
            override val productDescription: String?,
            override val hasCoupons: Boolean,
            override val isSponsored: Boolean,
            override val aisleText: String?,
            override val buttonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = SimpleTextSinkFirst,
            @Contextual override val buttonAction: (String) -> Unit = SimpleTextSinkSecond,
            override val dividerViewState: SwiftlyDividerViewState? = null,
        ) : Content()

        /**
         * Text version product card allows the price being optional.
         */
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
            override val buttonViewState: SwiftlyButtonViewState?,
            @Contextual override val cardAction: (String) -> Unit = PlainTextSinkFirst,
            @Contextual override val buttonAction: (String) -> Unit = PlainTextSinkSecond,
            override val dividerViewState: SwiftlyDividerViewState? = null,
        ) : Content()
    }
}
