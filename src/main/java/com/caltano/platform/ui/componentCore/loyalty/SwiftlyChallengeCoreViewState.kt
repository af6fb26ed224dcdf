/*
 * Models every display state of a challenge card as a closed, serializable hierarchy that a
 * renderer can branch on exhaustively with a when expression. Skeleton carries only an id, while
 * each Content state repeats the shared brand, title, description, expiration and flag fields and
 * adds its own extras. The image property has no backing field, so kotlinx serialization leaves it
 * out of the encoded form, and changing its size or padding changes every Content state at once
 * without touching stored data.
 */
package com.caltano.platform.ui.componentCore.loyalty

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.Identifiable
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyImagePadding
import com.caltano.platform.ui.componentCore.SwiftlyImageSize
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyStatusTagViewState
import kotlinx.serialization.Serializable

/**
 * View state for a challenge card.
 *
 * - Skeleton: placeholder state carrying only an id
 * - Content: sealed class holding the structure shared by all non-Skeleton states
 * - Content subclasses: per-state data models
 */
@Serializable
sealed class SwiftlyChallengeCoreViewState : Identifiable {
    /**
     * Redeclared abstract so each leaf supplies the id through its own constructor; Content also
     * reuses it as the image id.
     */
    abstract override val id: String

    @Serializable
    data class Skeleton(
        override val id: String = "",
    ) : SwiftlyChallengeCoreViewState()

    /**
     * Content is sealed and so never instantiated directly; serialization records the concrete
     * subclass, so a decoded value comes back as the same state.
     */
    @Serializable
    sealed class Content : SwiftlyChallengeCoreViewState() {
        abstract override val id: String
        abstract val imageSource: SwiftlyImageSource
        abstract val brandName: String
        abstract val challengeTitle: String
        abstract val challengeDescription: String
        abstract val expirationText: String
        /**
         * Nullable with no default, so every constructor call must pass it, using null when the
         * card shows no flag.
         */
        abstract val flag: SwiftlyFlagViewState?

        // Built on each access from the current id and image source
        val image: SwiftlyImageViewState
            get() =
                SwiftlyImageViewState(
                    id = id,
                    source = imageSource,
                    size = SwiftlyImageSize.XLarge,
                    padding = SwiftlyImagePadding.None,
                )

        /**
         * Active and Complete are the only states that carry a status tag and a progress bar.
         */
        @Serializable
        data class Active(
            override val id: String = "",
            override val imageSource: SwiftlyImageSource,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val expirationText: String,
            val statusTag: SwiftlyStatusTagViewState,
            val progress: SwiftlyProgressBarViewState,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()

        /**
         * Adds a subtitle built from an icon, a label and a message on top of the fields Active
         * has.
         */
        @Serializable
        data class Complete(
            override val id: String = "",
            override val imageSource: SwiftlyImageSource,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val expirationText: String,
            val statusTag: SwiftlyStatusTagViewState,
            val progress: SwiftlyProgressBarViewState,
            val subtitleIcon: SemanticIcon,
            val subtitleLabel: String,
            val subtitleMessage: String,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()

        /**
         * Disabled, Expired and NonActivated hold exactly the same fields, so only the class tells
         * them apart, and data added to one does not reach the others.
         */
        @Serializable
        data class Disabled(
            override val id: String = "",
            override val imageSource: SwiftlyImageSource,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val expirationText: String,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()

        @Serializable
        data class Expired(
            override val id: String = "",
            override val imageSource: SwiftlyImageSource,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val expirationText: String,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()

        /**
         * Like Disabled and Expired, this state has no status tag or progress, so its card is
         * drawn from the shared Content fields alone.
         */
        @Serializable
        data class NonActivated(
            override val id: String = "",
            override val imageSource: SwiftlyImageSource,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val expirationText: String,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()
    }
}
