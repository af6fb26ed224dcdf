/*
 * Models screen states as one serializable sealed hierarchy: Default carries a toggle row, Request
 * carries a button and a callback, and both share an id, description text and simple headline.
 */
package com.caltano.platform.ui.componentCore.scan

import com.caltano.platform.ui.componentCore.Identifiable
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Sealed, so a when over this state covers Default and Request exhaustively.
 */
@Serializable
sealed class SwiftlyScanViewState: Identifiable {

    abstract override val id: String

    abstract val descriptionText: String
    abstract val swiftlyHeadlineViewState: SwiftlyHeadlineViewState.Simple

    @Serializable
    data class Default(
        override val id: String = "",
        override val descriptionText: String,
        override val swiftlyHeadlineViewState: SwiftlyHeadlineViewState.Simple,
        val flashlightToggleViewState: SwiftlyRowViewState.WithToggle
    ) : SwiftlyScanViewState()

    /**
     * Serializing this needs a contextual serializer for the lambda in the SerializersModule;
     * data-class equality compares that lambda by reference.
     */
    @Serializable
    data class Request(
        override val id: String = "",
        override val descriptionText: String,
        override val swiftlyHeadlineViewState: SwiftlyHeadlineViewState.Simple,
        val swiftlyButtonViewState: SwiftlyButtonViewState,
        @Contextual val requestPermission: () -> Unit
    ): SwiftlyScanViewState()
}
