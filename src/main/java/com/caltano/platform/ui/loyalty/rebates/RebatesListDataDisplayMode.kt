/*
 * Serializable closed choice of rebates list layout: a stateless grid or a carousel carrying
 * optional ads arguments.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.presentation.ads.AdsArguments
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class RebatesListDataDisplayMode {
    @Serializable
    @SerialName("Grid")
    public data object Grid : RebatesListDataDisplayMode()

    @Serializable
    @SerialName("Carousel")
    public data class Carousel(
        val adsArguments: AdsArguments? = null,
    ) : RebatesListDataDisplayMode()
}
