/*
 * Describes a loyalty challenge card as a closed set of states: a Skeleton placeholder and Content
 * variants for each challenge status. Every Content variant carries the same brand, title,
 * description, image URL, optional flag and click callback. Each variant adds only what its state
 * shows: an activate button, a button callback, or a progress bar, divider and status tag. The
 * nested image and status-tag view states are built from those fields rather than stored, so a
 * renderer can branch exhaustively with `when` over the sealed types.
 */
package com.caltano.platform.ui.componentCore.loyalty

import com.caltano.platform.ui.componentCore.Identifiable
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyImagePadding
import com.caltano.platform.ui.componentCore.SwiftlyImageSize
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyStatusTagViewState
import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyChallengeCardViewState : Identifiable {
    /**
     * Re-declared abstract so every state, skeleton included, must supply its own id for list
     * identity.
     */
    public abstract override val id: String

    /**
     * Placeholder shown while data loads; its two views are fixed apart from the id.
     */
    @Serializable
    public data class Skeleton(
        override val id: String = "",
    ) : SwiftlyChallengeCardViewState() {
        /**
         * Declared in the body, so data-class equals, hashCode, toString and copy ignore it. It is
         * rebuilt from the new id whenever copy(id = …) creates an instance.
         */
        val image: SwiftlyImageViewState = SwiftlyImageViewState(
            id = id,
            source = null,
            size = SwiftlyImageSize.XSmall,
            padding = SwiftlyImagePadding.Small,
            skeleton = true,
        )
        /**
         * Empty text with the Skeleton style gives a loading-shaped button; the Active state is
         * fixed here rather than chosen per card.
         */
        val activateCta: SwiftlyButtonViewState = SwiftlyButtonViewState(
            id = id,
            content = SwiftlyButtonContent.Text(""),
            style = SwiftlyButtonStyle.Skeleton,
            state = SwiftlyButtonState.Active,
            height = SwiftlyButtonHeight.Short,
        )
    }

    @Serializable
    public sealed class Content : SwiftlyChallengeCardViewState() {
        /**
         * Re-declared to keep the override abstract at this level; each leaf data class takes it
         * as a constructor parameter.
         */
        public abstract override val id: String
        public abstract val imageUrl: String
        public abstract val brandName: String
        /**
         * Nullable; null means the card shows no flag.
         */
        public abstract val flag: SwiftlyFlagViewState?
        public abstract val challengeTitle: String
        public abstract val challengeDescription: String
        /**
         * Takes a challenge id, so one handler can serve a whole list of cards.
         */
        public abstract val onClick: (challengeId: String) -> Unit

        /**
         * A getter with no backing field: each access builds a fresh view state from imageUrl, so
         * it never drifts from the URL after copy. Unlike the skeleton image, it is not part of
         * the serialized form.
         */
        val image: SwiftlyImageViewState
            get() = SwiftlyImageViewState(
                id = id,
                size = SwiftlyImageSize.XSmall,
                padding = SwiftlyImagePadding.Small,
                source = SwiftlyImageSource.Remote(imageUrl),
                skeleton = false,
            )

        /**
         * Besides Error, the only state whose button has its own callback, onCtaClick, separate
         * from the card-wide onClick.
         */
        @Serializable
        public data class NonActivated(
            override val id: String,
            override val imageUrl: String,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val onClick: (challengeId: String) -> Unit,
            val activateCta: SwiftlyButtonViewState,
            val onCtaClick: (challengeId: String) -> Unit,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()

        /**
         * Shares its progress, status text and divider fields with Complete; the two differ only
         * in which status-tag variant they build.
         */
        @Serializable
        public data class Active(
            override val id: String,
            override val imageUrl: String,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val onClick: (challengeId: String) -> Unit,
            val progress: SwiftlyProgressBarViewState,
            val statusTagText: String,
            val divider: SwiftlyDividerViewState,
            override val flag: SwiftlyFlagViewState?,
        ) : Content() {
            // Recomputed on every read from statusTagText, wrapping it in the Active tag style.
            val statusTag: SwiftlyStatusTagViewState
                get() =
                    SwiftlyStatusTagViewState.Active(
                        text = statusTagText,
                    )
        }

        /**
         * Holds an activate button but no button callback, unlike NonActivated and Error.
         */
        @Serializable
        public data class Disabled(
            override val id: String,
            override val imageUrl: String,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val onClick: (challengeId: String) -> Unit,
            val activateCta: SwiftlyButtonViewState,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()

        /**
         * Also has no onCtaClick, so the button itself does not trigger activation in this state.
         */
        @Serializable
        public data class Activating(
            override val id: String,
            override val imageUrl: String,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val onClick: (challengeId: String) -> Unit,
            val activateCta: SwiftlyButtonViewState,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()

        /**
         * Keeps activateCta with no callback, like Disabled and Activating.
         */
        @Serializable
        public data class Expired(
            override val id: String,
            override val imageUrl: String,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val onClick: (challengeId: String) -> Unit,
            val activateCta: SwiftlyButtonViewState,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()

        @Serializable
        public data class Complete(
            override val id: String,
            override val imageUrl: String,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val onClick: (challengeId: String) -> Unit,
            val progress: SwiftlyProgressBarViewState,
            val statusTagText: String,
            val divider: SwiftlyDividerViewState,
            override val flag: SwiftlyFlagViewState?,
        ) : Content() {
            /**
             * Same derivation as Active.statusTag, but produces the Complete tag style.
             */
            val statusTag: SwiftlyStatusTagViewState
                get() = SwiftlyStatusTagViewState.Complete(
                    text = statusTagText,
                )
        }

        /**
         * Has the same fields as NonActivated, so the error state can offer its button with a
         * callback again.
         */
        @Serializable
        public data class Error(
            override val id: String,
            override val imageUrl: String,
            override val brandName: String,
            override val challengeTitle: String,
            override val challengeDescription: String,
            override val onClick: (challengeId: String) -> Unit,
            val activateCta: SwiftlyButtonViewState,
            val onCtaClick: (challengeId: String) -> Unit,
            override val flag: SwiftlyFlagViewState?,
        ) : Content()
    }

    public companion object {
        /**
         * Passes the same id as Skeleton's default, so the result equals Skeleton().
         */
        public fun createEmptySkeleton(): Skeleton =
            Skeleton(
                id = "",
            )
    }
}
