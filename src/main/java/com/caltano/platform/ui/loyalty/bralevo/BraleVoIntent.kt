/*
 * Sealed, serializable intent set holding one object for a click.
 */
package com.caltano.platform.ui.loyalty.bralevo

import app.events.EventMarker
import kotlinx.serialization.Serializable

@Serializable
public sealed class BraleVoIntent : EventMarker {

    public data object OnBraleVoClicked : BraleVoIntent()
}
