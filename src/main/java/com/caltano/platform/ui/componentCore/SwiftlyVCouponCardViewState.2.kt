package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Sealed and serializable, so every subclass is written with a class discriminator holding its
 * serial name; renaming or moving a subclass changes the encoded form.
 */
@Serializable
public sealed class SwiftlyVCouponCardViewState : ActionViewState {

    @Serializable
    public sealed class Content : SwiftlyVCouponCardViewState() {

        /**
         * Both actions default to no-ops that ignore their String argument. Encoding them needs a
         * contextual serializer registered in the SerializersModule; without one,
         * kotlinx.serialization throws at runtime.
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
    }
}
