package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization encodes subclasses polymorphically with a type discriminator,
 * and when-branches over the states can be exhaustive.
 */
@Serializable
sealed class SwiftlyVCouponCardViewState : Identifiable {
    @Serializable
    sealed class Content : SwiftlyVCouponCardViewState() {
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
                label = SwiftlyButtonContent.Text(buttonText),
                style = buttonStyle,
                state = SwiftlyButtonState.Inactive,
                height = SwiftlyButtonHeight.Short,
            )
        }

    }
}
