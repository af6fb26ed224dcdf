package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
/**
 * View State for the V style coupon card.
 */
sealed class SwiftlyVCouponCardViewState : Identifiable {
    /**
     * The Coupon card content.
     */
    @Serializable
    sealed class Content : SwiftlyVCouponCardViewState() {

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
                buttonState = SwiftlyButtonState.Failed,
                height = SwiftlyButtonHeight.Short
            )
        }
    }
}
