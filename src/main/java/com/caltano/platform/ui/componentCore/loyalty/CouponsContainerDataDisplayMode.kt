/*
 * Serializable sealed type choosing between a grid and a carousel display.
 */
package com.caltano.platform.ui.componentCore.loyalty

import kotlinx.serialization.Serializable

@Serializable
public sealed class CouponsContainerDataDisplayMode {
    @Serializable
    public data class Grid(
        val showOrdering: Boolean = true,
    ) : CouponsContainerDataDisplayMode()

    @Serializable
    public data object Carousel : CouponsContainerDataDisplayMode()
}
