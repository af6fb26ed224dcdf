/*
 * Models an ad placement's UI state as three shapes: several ads, one ad, or an empty loading
 * skeleton. Each shape exposes its ads as a list plus callbacks for clicks, impressions and view
 * events, so rendering code can work through the base type without checking which case it holds.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kmp.ListFactory
import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyAdPlacementViewState : Identifiable {
    public abstract val ads: KmpList<SwiftlyAdViewState>

    public abstract val onImpressionEvent: (String) -> Unit

    public abstract val onViewEvent: (String, Boolean) -> Unit

    public abstract val onClick: (String) -> Unit

    @Serializable
    public data class Multiple(
        override val id: String = "",
        override val ads: KmpList<SwiftlyAdViewState>,
        override val onClick: (String) -> Unit = { },
        override val onImpressionEvent: (String) -> Unit = { },
        override val onViewEvent: (String, Boolean) -> Unit = { _, _ -> },
        val shouldPrecacheImages: Boolean = true
    ) : SwiftlyAdPlacementViewState()

    @Serializable
    public data class Single(
        override val id: String = "",
        val ad: SwiftlyAdViewState,
        override val onClick: (String) -> Unit = { },
        override val onImpressionEvent: (String) -> Unit = { },
        override val onViewEvent: (String, Boolean) -> Unit = { _, _ -> },
    ) : SwiftlyAdPlacementViewState() {

        // Set once, when the object is built, to a one-element list holding ad. As a body property
        // it stays out of the data class's equals, hashCode and copy parameters, but copy(ad = …)
        // rebuilds it.
        override val ads: KmpList<SwiftlyAdViewState> = ListFactory.of(ad)
    }

    @Serializable
    public data object Skeleton : SwiftlyAdPlacementViewState() {
        override val id: String = ""
        override val ads: KmpList<SwiftlyAdViewState> = ListFactory.of()
        /**
         * The skeleton's callbacks are no-ops and its ads list is empty, so any events raised by
         * the placeholder have no effect.
         */
        override val onClick: (String) -> Unit = { }
        override val onImpressionEvent: (String) -> Unit = { }
        override val onViewEvent: (String, Boolean) -> Unit = { _, _ -> }
    }
}
