/*
 * Models fetching an animation from a JSON URL as a sealed, serializable set of states, so a when
 * over it can cover Loading, Error and Success exhaustively.
 */
package com.caltano.platform.ui.componentCore.animation

import com.caltano.platform.ui.componentCore.Identifiable
import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyRemoteAnimationJsonUrlViewState : Identifiable {
    public abstract override val id: String

    @Serializable
    public data class Loading(
        override val id: String = "",
        val animationUrl: String?,
    ) : SwiftlyRemoteAnimationJsonUrlViewState()

    @Serializable
    public data class Error(
        override val id: String = "",
    ) : SwiftlyRemoteAnimationJsonUrlViewState()

    @Serializable
    public data class Success(
        override val id: String = "",
        val animationUrl: String,
    ) : SwiftlyRemoteAnimationJsonUrlViewState()
}
