/*
 * A sealed, serializable ExternalEvent base with no subclasses declared in its body.
 */
package com.caltano.platform.feature.bralevo.presentation.permission

import app.events.ExternalEvent
import kotlinx.serialization.Serializable

@Serializable
sealed class CameraPermissionExternalEvent : ExternalEvent
