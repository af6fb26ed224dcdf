package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyVCouponCardViewState : Identifiable {
    public abstract override val id: String
    public abstract val image: SwiftlyImageViewState
    public abstract val buttonViewState: SwiftlyButtonViewState
    public abstract val buttonAction: (String) -> Unit
    public abstract val tapAction: (String) -> Unit
    public abstract val style: SwiftlyVCouponCardStyle

    @Serializable
    public sealed class Content : SwiftlyVCouponCardViewState() {
        public abstract override val id: String
        public abstract val descriptionText: String
        public abstract val buttonText: String
        public abstract val brandText: String
        public abstract val valueText: String?
        public abstract val expirationDate: String
        public abstract val imageSource: SwiftlyImageSource

        public abstract val flag: SwiftlyFlagViewState?
        protected val buttonStyle: SwiftlyButtonStyle
            get() = when (style) {
                // Exhaustive over SwiftlyVCouponCardStyle, so adding a style value will not
                // compile until it is given a button style here.
                SwiftlyVCouponCardStyle.TICKET -> SwiftlyButtonStyle.Tertiary
                SwiftlyVCouponCardStyle.BUTTON -> SwiftlyButtonStyle.Clip

            }

        /**
         * A new view state is built from imageSource on every read. Size and padding are fixed, so
         * subclasses only choose the source.
         */
        override val image: SwiftlyImageViewState
            get() = SwiftlyImageViewState(
                source = imageSource,
                size = SwiftlyImageSize.Medium,
                padding = SwiftlyImagePadding.Small,
            )

    }
}
