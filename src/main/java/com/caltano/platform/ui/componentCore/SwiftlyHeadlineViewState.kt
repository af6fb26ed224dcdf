package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Defines the data that a [SwiftlyHeadline] needs in order to render.
 */
@Serializable
sealed class SwiftlyHeadlineViewState: Identifiable {
    /**
     * The headline title.
     */
    abstract val title: String

    /**
     * A lambda that will be called when the headline is tapped.
     */
    abstract val tapAction: ((String) -> Unit)?

    /**
     * A headline with only a title (e.g. "Recommended for you")
     */
    @Serializable
    data class Simple(
        override val id: String = "",
        override val title: String,
        override val tapAction: @Contextual ((String) -> Unit)? = null,
    ): SwiftlyHeadlineViewState()

    /**
     * A headline with a title on the left and a "view all" button on the right (e.g. "NEW GLASSES [SEE ALL]")
     */
    @Serializable
    data class ViewAll(
        override val id: String = "",
        override val title: String,
        override val tapAction: @Contextual ((String) -> Unit)? = null,
    ): SwiftlyHeadlineViewState()

    /**
     * A headline with a title on the left and an icon on the right
     */
    @Serializable
    data class WithIcon(
        override val id: String = "",
        override val title: String,
        val icon: SemanticIcon,
        override val tapAction: @Contextual ((String) -> Unit)? = null,
    ): SwiftlyHeadlineViewState()

    /**
     * A headline with a title on the left and a filter chip on the right (e.g. "New Glasses [ALL BRANDS]")
     */
    @Serializable
    data class WithFilterChip(
        override val id: String = "",
        override val title: String,
        val chipState: SwiftlyFilterChipViewState,
        override val tapAction: @Contextual ((String) -> Unit)? = null,
    ): SwiftlyHeadlineViewState()

    /**
     * A skeleton (placeholder) headline.
     *
     * The [title] is optional and defaults to a placeholder string of underscores.
     */
    @Serializable
    data class Skeleton(
        override val id: String = "",
        override val title: String = "________________________",
        override val tapAction: @Contextual ((String) -> Unit)? = null,
    ): SwiftlyHeadlineViewState()

    /**
     * Copies the shared properties into a new instance of the same subtype.
     * A [Skeleton] keeps its own title.
     */
    fun <T : SwiftlyHeadlineViewState> copyCommon(
        title: String = this.title,
        tapAction: ((String) -> Unit)? = this.tapAction,
    ): T {
        // The cast to T is unchecked because of type erasure: asking for a different subtype than
        // the receiver does not fail here but with a ClassCastException where the caller uses the
        // result. Each branch's copy keeps the id and subtype-only fields such as icon and
        // chipState. A title passed for a Skeleton is silently dropped. The when covers every
        // subtype of the sealed class, so adding a new subtype will not compile until it gets a
        // branch here.
        @Suppress("UNCHECKED_CAST")
        return when (this) {
            is Simple -> copy(title = title, tapAction = tapAction)
            is ViewAll -> copy(title = title, tapAction = tapAction)
            is WithIcon -> copy(title = title, tapAction = tapAction)
            is WithFilterChip -> copy(title = title, tapAction = tapAction)
            is Skeleton -> copy(tapAction = tapAction)
        } as T
    }
}
