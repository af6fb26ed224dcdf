/*
 * Defines a serializable back-press event, optionally naming the screen it came from.
 */
package com.caltano.platform.framework.mvi

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class CommonExternalEvent : ExternalEvent {
    /**
     * SerialName keeps the serialized type name fixed even if the class is renamed.
     */
    @Serializable
    @SerialName("DidPressBack")
    data class DidPressBack(
        val screenId: String? = null,
    ) : CommonExternalEvent()
}
