/*
 * An empty serializable Arguments type that carries no values, only its type.
 */
package com.caltano.platform.feature.bralevo.presentation.permission

import app.events.Arguments
import kotlinx.serialization.Serializable

@Serializable
class CameraPermissionArguments : Arguments
