/*
 * Closed, serializable set of outgoing events: authorization required or scan-receipt pressed.
 */
package com.caltano.platform.ui.loyalty.bralevo

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class BraleVoExternalEvent : ExternalEvent {

    /**
     * Each SerialName sets the polymorphic type tag, so renaming these classes keeps the encoded
     * form stable.
     */
    @Serializable
    @SerialName("AuthorizationRequired")
    public data object AuthorizationRequired : BraleVoExternalEvent()

    @Serializable
    @SerialName("DidPressScanReceipt")
    public data object DidPressScanReceipt : BraleVoExternalEvent()
}
