/*
 * Defines an empty Arguments type, serializable through kotlinx.serialization, that carries no
 * fields.
 */
package com.caltano.platform.feature.bralevo.presentation.camera

import app.events.Arguments
import kotlinx.serialization.Serializable

@Serializable
class CameraArguments : Arguments
