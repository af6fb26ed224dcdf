/*
 * Sealed, serializable set of close-button styles, with OnLight as a stateless singleton variant.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyCloseButtonType {
    public data object OnLight : SwiftlyCloseButtonType()
}
