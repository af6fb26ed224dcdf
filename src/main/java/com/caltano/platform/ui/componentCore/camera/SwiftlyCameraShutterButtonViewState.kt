/*
 * Carries a camera shutter button's display state: an id, enabled and skeleton flags, and the
 * callback run on press.
 */
package com.caltano.platform.ui.componentCore.camera

import com.caltano.platform.ui.componentCore.Identifiable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Serializing onPress needs a contextual serializer for the function type, registered in the
 * serializers module used.
 */
@Serializable
public data class SwiftlyCameraShutterButtonViewState(
    override val id: String = "",
    public val isEnabled: Boolean,
    public val isSkeleton: Boolean,
    @Contextual public val onPress: () -> Unit
) : Identifiable
