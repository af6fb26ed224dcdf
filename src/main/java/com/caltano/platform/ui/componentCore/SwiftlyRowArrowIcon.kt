/*
 * Serializable set of three arrow directions a row icon can point.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
public enum class SwiftlyRowArrowIcon {
    Up,
    Down,
    Right
}
