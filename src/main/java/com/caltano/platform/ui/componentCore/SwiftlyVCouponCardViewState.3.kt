package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization stores which subclass was encoded, and a when over these states
 * must cover every subclass.
 */
@Serializable
public sealed class SwiftlyVCouponCardViewState : Identifiable {

    @Serializable
    public sealed class Content : SwiftlyVCouponCardViewState() {

        /**
         * The button is always short, in the success state, with a leading check icon; only its
         * text and style vary. Both actions get the card id and do nothing by default. Being
         * contextual, they need a serializer registered in the SerializersModule to encode or
         * decode.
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
                            buttonIcon =
                                SwiftlyButtonIcon(
                                    icon = SemanticIcon.Check,
                                    orientation = SwiftlyIconOrientation.Leading,
                                ),
                            buttonText = buttonText,
                        ),
                    style = buttonStyle,
                    state = SwiftlyButtonState.Success,
                    height = SwiftlyButtonHeight.Short,
                )
        }
    }
}
