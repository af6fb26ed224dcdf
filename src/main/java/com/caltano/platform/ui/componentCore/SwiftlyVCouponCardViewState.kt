/*
 * Models a coupon card as a closed set of cases: a Skeleton placeholder and six Content cases
 * (Available, Clipping, Clipped, Expired, Failed, Redeemed) that carry the same coupon fields.
 * Each Content case builds its button from its own buttonText and the shared style, and the cases
 * differ only in icon, content kind and button state. The image is rebuilt from imageSource on
 * each read. Code holding the base type can read id, image, buttonViewState, style and both
 * callbacks without checking which case it has, and a coupon moves between states by constructing
 * a different case with the same values.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual

/**
 * Because the class is sealed, every subtype is declared in this file, so a when over this type
 * can cover Skeleton and each Content case without an else branch.
 */
@Serializable
public sealed class SwiftlyVCouponCardViewState : Identifiable {
    /**
     * Every case overrides id as a constructor property, so it takes part in data-class equality
     * and in the serialized form.
     */
    public abstract override val id: String
    /**
     * No case takes image as a constructor parameter: Content derives it from imageSource, and
     * Skeleton derives it from a fixed medium size.
     */
    public abstract val image: SwiftlyImageViewState
    /**
     * Content cases build this once at construction, while Skeleton builds a new one on every
     * read.
     */
    public abstract val buttonViewState: SwiftlyButtonViewState
    /**
     * Both callbacks take a String and default to a no-op in every case. This code only stores
     * them. Because they are constructor properties of data classes, equality compares the lambdas
     * by reference, so two otherwise equal states built with separate lambdas are unequal.
     */
    public abstract val buttonAction: (String) -> Unit
    public abstract val tapAction: (String) -> Unit
    /**
     * In Content, style picks the button style through buttonStyle. Skeleton stores it, but
     * neither its image nor its button reads it.
     */
    public abstract val style: SwiftlyVCouponCardStyle

    /**
     * All six cases share one constructor parameter list, so changing a coupon's state means
     * passing the same values to another case's constructor.
     */
    @Serializable
    public sealed class Content : SwiftlyVCouponCardViewState() {
        public abstract override val id: String
        public abstract val descriptionText: String
        public abstract val buttonText: String
        public abstract val brandText: String
        /**
         * Unlike the other texts, valueText may be null, and no code here reads it.
         */
        public abstract val valueText: String?
        public abstract val expirationDate: String
        public abstract val imageSource: SwiftlyImageSource

        /**
         * The flag is optional, and this class only carries it without reading it.
         */
        public abstract val flag: SwiftlyFlagViewState?
        protected val buttonStyle: SwiftlyButtonStyle
            get() = when (style) {
                // The when has no else branch, so it must name every style value, and a new style
                // value will not compile until it gets a branch here. For example, a TICKET card
                // gets a Tertiary button and a BUTTON card gets a Clip button. This getter has no
                // backing field, so it is not serialized.
                SwiftlyVCouponCardStyle.TICKET -> SwiftlyButtonStyle.Tertiary
                SwiftlyVCouponCardStyle.BUTTON -> SwiftlyButtonStyle.Clip

            }

        override val image: SwiftlyImageViewState
            get() = SwiftlyImageViewState(
                source = imageSource,
                size = SwiftlyImageSize.Medium,
                padding = SwiftlyImagePadding.Small,
            )


        /**
         * The button initializer reads buttonText and style through buttonStyle. Both are already
         * assigned at that point, because primary-constructor properties are set before body
         * initializers run. copy(buttonText = ...) runs the constructor again and so rebuilds the
         * button with the new text.
         */
        @Serializable
        public data class Available(
            override val id: String,
            override val style: SwiftlyVCouponCardStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val brandText: String,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (String) -> Unit = {},
            @Contextual override val buttonAction: (String) -> Unit = {},
        ) : Content() {

            // Clip button built from the button text; serialized only when it differs from this default.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    text = buttonText,
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.Clip,
                        orientation = SwiftlyIconOrientation.Leading,
                    ),
                ),
                style = buttonStyle,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Short,
            )
        }

        /**
         * Has the same button shape as Available, an icon with text, but with a check icon and the
         * Success state, so moving from Available to Clipped changes only the icon and the state.
         */
        @Serializable
        public data class Clipped(
            override val id: String,
            override val style: SwiftlyVCouponCardStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val brandText: String,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual
            override val tapAction: (id: String) -> Unit = {},
            @Contextual
            override val buttonAction: (id: String) -> Unit = {},
        ) : Content() {
            // Serialized, but left out of equals, hashCode and toString.
            override val buttonViewState: SwiftlyButtonViewState =
                SwiftlyButtonViewState(
                    content =
                        SwiftlyButtonContent.IconWithText(
                            icon =
                                SwiftlyButtonIcon(
                                    icon = SemanticIcon.Check,
                                    orientation = SwiftlyIconOrientation.Leading,
                                ),
                            text = buttonText,
                        ),
                    style = buttonStyle,
                    state = SwiftlyButtonState.Success,
                    height = SwiftlyButtonHeight.Short,
                )
        }
        /**
         * The button content holds only the icon, so buttonText is stored in this state but never
         * appears on its button.
         */
        @Serializable
        data class Clipping(
            override val id: String,
            override val style: SwiftlyVCouponCardStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val brandText: String,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (id: String) -> Unit = {},
            @Contextual override val buttonAction: (id: String) -> Unit = {},
        ) : Content() {
            // A clipping card always shows a short, loading button with a leading pending icon.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Icon(SwiftlyButtonIcon(SemanticIcon.Pending, SwiftlyIconOrientation.Leading)),
                style = buttonStyle,
                state = SwiftlyButtonState.Loading,
                height = SwiftlyButtonHeight.Short,
            )
        }

        /**
         * Uses text-only content with no icon. It shares the Failed state with the Failed case, so
         * the two buttons differ only by Failed's refresh icon.
         */
        @Serializable
        public data class Expired(
            override val id: String,
            override val style: SwiftlyVCouponCardStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val brandText: String,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (String) -> Unit = {},
            @Contextual override val buttonAction: (String) -> Unit = {},
        ) : Content() {
            // The button of an expired coupon is built from its text and always shown as failed.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(
                    text = buttonText,
                ),
                style = buttonStyle,
                state = SwiftlyButtonState.Failed,
                height = SwiftlyButtonHeight.Short,
            )
        }

        /**
         * The View that indicates a failure in retrieval of the coupon.
         * It shows a retry button with a refresh icon.
         */
        @Serializable
        data class Failed(
            override val id: String,
            override val style: SwiftlyVCouponCardStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val brandText: String,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            override val tapAction: (String) -> Unit = {},
            override val buttonAction: (String) -> Unit = {},
        ) : Content() {
            // Not part of equality or copy; rebuilt from buttonText and the card's button style.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    icon = SwiftlyButtonIcon(SemanticIcon.Refresh, SwiftlyIconOrientation.Leading),
                    text = buttonText
                ),
                style = buttonStyle,
                state = SwiftlyButtonState.Failed,
                height = SwiftlyButtonHeight.Short
            )
        }
        /**
         * Uses the same text-only content as Expired but with the Inactive state, so the buttons
         * of these two cases differ only in state.
         */
        @Serializable
        data class Redeemed(
            override val id: String,
            override val style: SwiftlyVCouponCardStyle,
            override val flag: SwiftlyFlagViewState?,
            override val imageSource: SwiftlyImageSource,
            override val brandText: String,
            override val valueText: String?,
            override val descriptionText: String,
            override val expirationDate: String,
            override val buttonText: String,
            @Contextual override val tapAction: (String) -> Unit = {},
            @Contextual override val buttonAction: (String) -> Unit = {},
        ) : Content() {
            // Redeemed coupons always show an inactive short button labelled with the button text.
            override val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(buttonText),
                style = buttonStyle,
                state = SwiftlyButtonState.Inactive,
                height = SwiftlyButtonHeight.Short,
            )
        }

    }

    /**
     * A placeholder with no coupon fields, buildable from just a style. Skeletons created without
     * an id all share the same id value.
     */
    @Serializable
    public data class Skeleton(
        override val id: String = "",
        override val style: SwiftlyVCouponCardStyle,
        @Contextual
        override val tapAction: (String) -> Unit = {},
        @Contextual
        override val buttonAction: (String) -> Unit = {},
    ) : SwiftlyVCouponCardViewState() {

        // Computed on each access so it stays out of the serialized form.
        override val image: SwiftlyImageViewState
            get() = SwiftlyImageViewState.createForSize(SwiftlyImageSize.Medium)

        // Takes only a short height from createSkeleton, so unlike Content it ignores style. Like
        // image it is a getter, so each read returns a new instance.
        override val buttonViewState: SwiftlyButtonViewState
            get() = SwiftlyButtonViewState.createSkeleton(
                height = SwiftlyButtonHeight.Short
            )
    }
}
