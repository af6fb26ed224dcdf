/*
 * Serializable, identifiable description of a divider; omitting arguments gives a horizontal line
 * of standard thickness with a solid stroke.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyDividerViewState(
    override val id: String = "",
    val orientation: SwiftlyDividerOrientation = SwiftlyDividerOrientation.Horizontal,
    val thickness: SwiftlyDividerThickness = SwiftlyDividerThickness.Standard,
    val strokeStyle: SwiftlyDividerStrokeStyle = SwiftlyDividerStrokeStyle.Solid
) : Identifiable
