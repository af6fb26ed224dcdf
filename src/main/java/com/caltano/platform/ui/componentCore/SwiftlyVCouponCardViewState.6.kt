package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Sealed and serializable, so kotlinx.serialization writes which subclass an instance is alongside
 * its fields.
 */
@Serializable
public sealed class SwiftlyVCouponCardViewState : Identifiable {

    @Serializable
    public sealed class Content : SwiftlyVCouponCardViewState() {

        /**
         * Equality and copy use only the constructor properties, so a copy rebuilds
         * buttonViewState from the new buttonText, and lambdas compare by reference.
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
    }
}
