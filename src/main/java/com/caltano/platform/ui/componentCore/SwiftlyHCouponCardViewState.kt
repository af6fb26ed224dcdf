/*
 * Models a horizontal coupon card's UI state as a serializable sealed hierarchy where the subclass
 * itself selects what gets drawn. Skeleton computes placeholder button and image values each time
 * they are read. Content variants share one image built from imageSource and one Clip button
 * style. Each variant fixes its button's content and state when it is constructed, taking the
 * label from its own buttonText. Changing a coupon's status means building an instance of a
 * different subclass, since a data class copy cannot change the type.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The ViewState for a SwiftlyHCouponCard.
 * This sealed class represents the UI data needed to render a horizontal coupon card.
 * It covers a loading skeleton and different content versions for each coupon status
 * (clipping, available, clipped, failed, expired, redeemed).
 *
 * Each instance also carries the actions for tapping the card or its main button;
 * both receive the card id.
 */
@Serializable
sealed class SwiftlyHCouponCardViewState : Identifiable {
    /**
     * Subclasses take this as a primary-constructor parameter, so it is part of each data class's
     * equality.
     */
    abstract override val id: String
    /**
     * Every implementation, Skeleton and all six content variants, sets the button height to
     * Short.
     */
    abstract val buttonViewState: SwiftlyButtonViewState
    abstract val image: SwiftlyImageViewState
    /**
     * Data class equality also compares these lambdas by reference, so two states with identical
     * data but different lambda instances are not equal.
     */
    abstract val tapAction: (id: String) -> Unit
    abstract val buttonAction: (id: String) -> Unit

    /**
     * Every parameter has a default, so Skeleton() can be built with no arguments, and its actions
     * then do nothing.
     */
    @Serializable
    data class Skeleton(
        override val id: String = "",
        @Contextual override val tapAction: (id: String) -> Unit = {},
        @Contextual override val buttonAction: (id: String) -> Unit = {}
    ) : SwiftlyHCouponCardViewState() {
        // This getter builds a new placeholder on every access and has no backing field, so the
        // serializer does not write it.
        override val buttonViewState: SwiftlyButtonViewState
            get() = SwiftlyButtonViewState.createSkeleton(height = SwiftlyButtonHeight.Short)

        // It uses the Medium size, the same size Content uses, so the placeholder occupies the
        // same space as the real image.
        override val image: SwiftlyImageViewState
            get() = SwiftlyImageViewState.createForSize(SwiftlyImageSize.Medium)
    }

    @Serializable
    sealed class Content : SwiftlyHCouponCardViewState() {
        /**
         * Nullable, so a content card can be built without a flag.
         */
        abstract val flag: SwiftlyFlagViewState?
        abstract val imageSource: SwiftlyImageSource
        /**
         * Nullable, unlike descriptionText, so a card may have no value line.
         */
        abstract val valueText: String?
        abstract val descriptionText: String
        /**
         * A preformatted string that is passed through unchanged, with no date parsing here.
         */
        abstract val expirationDate: String
        /**
         * Every variant except Clipping puts this text on its button.
         */
        abstract val buttonText: String

        /**
         * Fixed to Clip for every content variant. Because it is protected, only Content
         * subclasses can read it.
         */
        protected val buttonStyle: SwiftlyButtonStyle
            get() = SwiftlyButtonStyle.Clip

        /**
         * This getter has no backing field, so the view state is rebuilt from imageSource on each
         * read.
         */
        override val image: SwiftlyImageViewState
            get() = SwiftlyImageViewState(
                source = imageSource,
                size = SwiftlyImageSize.Medium,
                padding = SwiftlyImagePadding.Small
            )

        /**
         * This is the state while a clip request is in progress.
         */
        @Serializable
        data class Clipping(
            override val id: String,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (id: String) -> Unit = {},
            @Contextual override val buttonAction: (id: String) -> Unit = {}
        ) : Content() {
            // The button shows only the Pending icon in the Loading state, so buttonText is stored
            // but never displayed. Because this initializer runs in the constructor, copy()
            // recomputes it, but it is excluded from data class equality.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Icon(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.Pending,
                        orientation = SwiftlyIconOrientation.Leading
                    )
                ),
                style = buttonStyle,
                state = SwiftlyButtonState.Loading,
                height = SwiftlyButtonHeight.Short
            )
        }

        @Serializable
        data class Available(
            override val id: String,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (id: String) -> Unit = {},
            @Contextual override val buttonAction: (id: String) -> Unit = {}
        ) : Content() {
            // Pairs the Clip icon with buttonText in the Active state. This value is computed at
            // construction, so copy(buttonText = "Clip") yields a button with the new label.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.Clip,
                        orientation = SwiftlyIconOrientation.Leading
                    ),
                    text = buttonText
                ),
                style = buttonStyle,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Short
            )
        }

        @Serializable
        data class Clipped(
            override val id: String,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (id: String) -> Unit = {},
            @Contextual override val buttonAction: (id: String) -> Unit = {}
        ) : Content() {
            // Uses the Check icon and the Success state, with the leading icon placed before the
            // label as in the other icon variants.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.Check,
                        orientation = SwiftlyIconOrientation.Leading
                    ),
                    text = buttonText
                ),
                style = buttonStyle,
                state = SwiftlyButtonState.Success,
                height = SwiftlyButtonHeight.Short
            )
        }

        @Serializable
        data class Failed(
            override val id: String,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (id: String) -> Unit = {},
            @Contextual override val buttonAction: (id: String) -> Unit = {}
        ) : Content() {
            // Uses the Refresh icon with the Failed state, so the button shows a retry affordance
            // next to buttonText.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.Refresh,
                        orientation = SwiftlyIconOrientation.Leading
                    ),
                    text = buttonText
                ),
                style = buttonStyle,
                state = SwiftlyButtonState.Failed,
                height = SwiftlyButtonHeight.Short
            )
        }

        @Serializable
        data class Expired(
            override val id: String,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (id: String) -> Unit = {},
            @Contextual override val buttonAction: (id: String) -> Unit = {}
        ) : Content() {
            // Text only with no icon, and it uses the same Failed button state as the Failed
            // variant. That makes the two visually differ only by the Refresh icon and the label.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(text = buttonText),
                style = buttonStyle,
                state = SwiftlyButtonState.Failed,
                height = SwiftlyButtonHeight.Short
            )
        }

        @Serializable
        data class Redeemed(
            override val id: String,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (id: String) -> Unit = {},
            @Contextual override val buttonAction: (id: String) -> Unit = {}
        ) : Content() {
            // Text only in the Inactive state. This is the one content variant whose button state
            // is neither active, loading, success nor failed.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(text = buttonText),
                style = buttonStyle,
                state = SwiftlyButtonState.Inactive,
                height = SwiftlyButtonHeight.Short
            )
        }
    }
}
