/*
 * Sealed serializable ExternalEvent root, so its subtypes form a closed set.
 */
package com.caltano.platform.ui.loyalty.common.phone

import app.events.ExternalEvent
import kotlinx.serialization.Serializable

@Serializable
public sealed class PhoneKeyTileExternalEvent : ExternalEvent
