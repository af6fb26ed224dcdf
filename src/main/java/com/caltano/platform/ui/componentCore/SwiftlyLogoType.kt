/*
 * Lists logo kinds as a sealed hierarchy; Standard is a singleton.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyLogoType {
    data object Standard : SwiftlyLogoType()
}
