/*
 * Models a serializable toggle view state as either loading or loaded, with each state carrying
 * the id that Identifiable requires.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyToggleViewState : Identifiable {

    @Serializable
    data class Loading(
        override val id: String = ""
    ) : SwiftlyToggleViewState()

    /**
     * Only the Loaded state holds a checked flag and a callback that receives a Boolean.
     */
    @Serializable
    data class Loaded(
        override val id: String = "",
        val isChecked: Boolean,
        // Function values need a serializer registered in the serializers module
        @Contextual
        val toggleAction: (Boolean) -> Unit = {}
    ) : SwiftlyToggleViewState()

}
