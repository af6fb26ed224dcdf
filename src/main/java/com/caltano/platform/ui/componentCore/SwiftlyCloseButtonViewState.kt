/*
 * Identifiable close-button state pairing a required style with a click callback that defaults to
 * doing nothing.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable
import kotlinx.serialization.Contextual

/**
 * The callback is marked Contextual, so serializing it needs a serializer registered in the
 * serializers module.
 */
@Serializable
public data class SwiftlyCloseButtonViewState(
    override val id: String = "",
    val buttonType: SwiftlyCloseButtonType,
    @Contextual
    val clickAction: () -> Unit = {},
) : Identifiable
