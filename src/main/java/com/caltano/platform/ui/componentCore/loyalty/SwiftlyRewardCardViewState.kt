/*
 * Models a loyalty reward card's view state as a sealed, serializable hierarchy: a Skeleton
 * placeholder, or one of five Content states (Locked, Available, Activating, Added, Error). Every
 * Content state carries the shared card data declared on Content plus its own extras. Each one
 * builds a fixed SwiftlyButtonViewState from its button text when it is constructed, so the
 * subclass chosen decides the button's icon, state and label. Click handling is held as lambdas
 * that take an item id, and only Available and Error add a second handler next to onCardClick.
 */
package com.caltano.platform.ui.componentCore.loyalty

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.Identifiable
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyChallengeRewardBadgeViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyRewardCardViewState() : Identifiable {

    /**
     * Required by Identifiable and supplied by every subclass; the Content states default it to an
     * empty string, so cards built without an explicit id all report the same value.
     */
    abstract override val id: String

    @Serializable
    sealed class Content : SwiftlyRewardCardViewState() {
        abstract override val id: String
        abstract val internalId: String
        abstract val imageSource: SwiftlyImageSource
        abstract val imageSourceUrl: String
        abstract val brandText: String
        /**
         * Nullable, so a card may be shown without value text.
         */
        abstract val valueText: String?
        abstract val onCardClick: (itemId: String) -> Unit

        /**
         * The button is Inactive, with a leading lock icon before buttonText; this state carries
         * no button handler, only onCardClick.
         */
        @Serializable
        data class Locked(
            override val id: String = "",
            override val internalId: String,
            override val imageSource: SwiftlyImageSource,
            override val imageSourceUrl: String,
            override val brandText: String,
            override val valueText: String?,
            @Contextual
            override val onCardClick: (itemId: String) -> Unit,
            val descriptionText: String,
            val buttonText: String,
        ) : Content() {
            // Derived from the card state; not part of equals, hashCode or copy.
            val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.Lock,
                        orientation = SwiftlyIconOrientation.Leading,
                    ),
                    text = buttonText,
                ),
                state = SwiftlyButtonState.Inactive,
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Short,
            )
        }

        /**
         * This is the only state whose button is Active, and its button shows text alone; it pairs
         * that with onCtaClick, a second item-id handler next to onCardClick.
         */
        @Serializable
        data class Available(
            override val id: String = "",
            override val internalId: String,
            override val imageSource: SwiftlyImageSource,
            override val imageSourceUrl: String,
            override val brandText: String,
            override val valueText: String?,
            @Contextual
            override val onCardClick: (itemId: String) -> Unit,
            val descriptionText: String,
            val buttonText: String,
            @Contextual
            val onCtaClick: (itemId: String) -> Unit,
        ) : Content() {
            // Derived from the card state; not part of equals, hashCode or copy.
            val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(buttonText),
                state = SwiftlyButtonState.Active,
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Short,
            )
        }

        /**
         * This state has no buttonText, so its button is a leading pending icon alone in the
         * Loading state, and no button handler is carried.
         */
        @Serializable
        data class Activating(
            override val id: String = "",
            override val internalId: String,
            override val imageSource: SwiftlyImageSource,
            override val imageSourceUrl: String,
            override val brandText: String,
            override val valueText: String?,
            @Contextual
            override val onCardClick: (itemId: String) -> Unit,
            val descriptionText: String,
        ) : Content() {
            // Derived from the card state; not part of equals, hashCode or copy.
            val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Icon(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.Pending,
                        orientation = SwiftlyIconOrientation.Leading,
                    ),
                ),
                state = SwiftlyButtonState.Loading,
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Short,
            )
        }

        /**
         * The button shows a leading check icon with buttonText in the Success state.
         * expirationDate may be null, and challengeRewardBadge defaults to null, so callers can
         * leave it out.
         */
        @Serializable
        data class Added(
            override val id: String = "",
            override val internalId: String,
            override val imageSource: SwiftlyImageSource,
            override val imageSourceUrl: String,
            override val brandText: String,
            override val valueText: String?,
            @Contextual
            override val onCardClick: (itemId: String) -> Unit,
            val descriptionText: String,
            val expirationDate: String?,
            val buttonText: String,
            val challengeRewardBadge: SwiftlyChallengeRewardBadgeViewState? = null,
        ) : Content() {
            // Derived from the card state; not part of equals, hashCode or copy.
            val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.Check,
                        orientation = SwiftlyIconOrientation.Leading,
                    ),
                    text = buttonText,
                ),
                state = SwiftlyButtonState.Success,
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Short,
            )
        }

        /**
         * The fields match Available, onCtaClick included, but the button shows a leading refresh
         * icon with buttonText in the Failed state.
         */
        @Serializable
        data class Error(
            override val id: String = "",
            override val internalId: String,
            override val imageSource: SwiftlyImageSource,
            override val imageSourceUrl: String,
            override val brandText: String,
            override val valueText: String?,
            @Contextual
            override val onCardClick: (itemId: String) -> Unit,
            val descriptionText: String,
            val buttonText: String,
            @Contextual
            val onCtaClick: (itemId: String) -> Unit,
        ) : Content() {
            // Derived from the card state; not part of equals, hashCode or copy.
            val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    icon = SwiftlyButtonIcon(
                        icon = SemanticIcon.Refresh,
                        orientation = SwiftlyIconOrientation.Leading,
                    ),
                    text = buttonText,
                ),
                state = SwiftlyButtonState.Failed,
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Short,
            )
        }
    }

    /**
     * A data object has exactly one instance, so every placeholder card is the same object and
     * carries no card data.
     */
    @Serializable
    data object Skeleton : SwiftlyRewardCardViewState() {
        /**
         * Fixed, so every skeleton card reports the same id.
         */
        override val id: String = ""

        /**
         * Built once along with the object, using empty text and the Skeleton button style in the
         * Inactive state.
         */
        val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
            content = SwiftlyButtonContent.Text(""),
            state = SwiftlyButtonState.Inactive,
            style = SwiftlyButtonStyle.Skeleton,
            height = SwiftlyButtonHeight.Short,
        )

        /**
         * Pins the string form to the bare name Skeleton.
         */
        override fun toString(): String = "Skeleton"
    }
}
