/*
 * Serializable closed set of display modes: a grid that may show ordering, or a carousel with
 * optional ads arguments.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.presentation.ads.AdsArguments
import kotlinx.serialization.Serializable

@Serializable
public sealed class CouponsListDataDisplayMode {
    /**
     * Ordering is shown unless false is passed.
     */
    @Serializable
    public data class Grid(public val showOrdering: Boolean = true) : CouponsListDataDisplayMode()

    @Serializable
    public data class Carousel(public val adsArguments: AdsArguments? = null) : CouponsListDataDisplayMode()
}
