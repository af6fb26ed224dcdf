/*
 * Serializable button width choice; Fill is the view-state default.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
enum class SwiftlyButtonWidth {
    Fill, Hug
}
