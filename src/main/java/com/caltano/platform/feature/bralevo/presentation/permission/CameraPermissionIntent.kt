/*
 * Three serializable intents, each a payload-free data object with a SerialName matching its own
 * name.
 */
package com.caltano.platform.feature.bralevo.presentation.permission

import app.events.EventMarker
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed polymorphic encoding writes each SerialName as the type tag, so renaming one breaks
 * decoding of stored intents.
 */
@Serializable
sealed class CameraPermissionIntent : EventMarker {
    @Serializable
    @SerialName("OnDismissDialog")
    data object OnDismissDialog : CameraPermissionIntent()

    @Serializable
    @SerialName("OnPermissionRequest")
    data object OnPermissionRequest : CameraPermissionIntent()

    @Serializable
    @SerialName("OnSystemPreferenceRequest")
    data object OnSystemPreferenceRequest : CameraPermissionIntent()
}
