package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

/**
 * The base contract for count badges that display a text representation.
 */
@Serializable
public sealed class SwiftlyCountBadgeViewState : Identifiable {
    /**
     * Declared abstract so each subclass must supply its own id and text.
     */
    abstract override val id: String
    public abstract val text: String
}
