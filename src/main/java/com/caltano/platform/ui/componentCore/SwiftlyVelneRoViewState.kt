/*
 * Wraps a horizontal list state; the id defaults to empty.
 */
package com.caltano.platform.ui.componentCore

data class SwiftlyVelneRoViewState(
    override val id: String = "",
    val items: SwiftlyHorizontalListViewState
) : Identifiable
