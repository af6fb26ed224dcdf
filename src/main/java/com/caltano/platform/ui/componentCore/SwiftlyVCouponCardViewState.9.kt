package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The view state properties that drive what is rendered in a coupon card.
 */
@Serializable
public sealed class SwiftlyVCouponCardViewState : CarouselCardViewState {

    public abstract override val id: String
    public abstract val style: SwiftlyVCouponCardStyle

    public abstract override val tapAction: (String) -> Unit
    public abstract val buttonAction: (String) -> Unit

    /**
     * Only style must be given. The id defaults to empty and both actions do nothing.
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
            get() = SwiftlyImageViewState.createSkeleton(SwiftlyImageSize.Medium)

        override val buttonViewState: SwiftlyButtonViewState
            get() = SwiftlyButtonViewState.createSkeleton(
                height = SwiftlyButtonHeight.Short
            )
    }
}
