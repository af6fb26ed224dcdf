package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Sealed, so a when over card states needs no else branch.
 */
@Serializable
sealed class SwiftlyVCouponCardViewState : Identifiable {
    @Serializable
    sealed class Content : SwiftlyVCouponCardViewState() {
        /**
         * The two action lambdas need a contextual serializer registered in the SerializersModule,
         * or serializing this card fails. Both default to no-ops, so an omitted action does
         * nothing.
         */
        @Serializable
        data class Clipping(
            override val id: String,
            val style: SwiftlyVCouponCardStyle,
            val flag: SwiftlyFlagViewState?,
            val imageSource: SwiftlyImageSource,
            val brandText: String,
            val valueText: String?,
            val descriptionText: String,
            val expirationDate: String,
            val buttonText: String,
            @Contextual val tapAction: (id: String) -> Unit = {},
            @Contextual val buttonAction: (id: String) -> Unit = {},
        ) : Content() {
            // A clipping card always shows a short, loading button with a leading pending icon.
            val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Icon(SwiftlyButtonIcon(SemanticIcon.Pending, SwiftlyIconOrientation.Leading)),
                style = buttonStyle,
                state = SwiftlyButtonState.Loading,
                height = SwiftlyButtonHeight.Short,
            )
        }
    }
}
