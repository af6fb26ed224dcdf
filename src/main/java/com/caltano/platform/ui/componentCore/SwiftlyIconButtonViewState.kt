/*
 * Holds what an icon button is drawn from: its icon, whether it is enabled, and the callback run
 * when pressed.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyIconButtonViewState(
    override val id: String ="",
    val icon: SemanticIcon,
    val isEnabled: Boolean,
    @Polymorphic
    public val onPress: (() -> Unit),
) : Identifiable {

    /**
     * The empty companion object gives the class a receiver for companion extension functions.
     */
    public companion object
}
