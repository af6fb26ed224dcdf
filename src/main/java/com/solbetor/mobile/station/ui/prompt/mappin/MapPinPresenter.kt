/*
 * Picks the prompt pin's look from one station: two logos when it has both a fuel and a
 * convenience-store branding, else its gas brand's logo, else a price-only default.
 */
package com.solbetor.mobile.station.ui.prompt.mappin

import com.solbetor.mobile.common.entities.BrandLogo
import com.solbetor.mobile.common.entities.StationBrandType
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.ImageUrlBuilder

/** The pin shows the station's fuel and convenience-store logos when it has both, else its brand's, else a placeholder. */
internal class MapPinPresenter(private val view: MapPinDelegate) {
    fun bindStation(station: WsStation?) {
        // A null station, or one with null info, gets the placeholder and nothing else.
        val info = station?.info ?: return view.showPriceOnlyWithPlaceholder()
        val brands = station.brandings.orEmpty()
        val fuel = brands.firstOrNull { it.brandType == StationBrandType.FUEL }?.brandId
        val cstore = brands.firstOrNull { it.brandType == StationBrandType.CSTORE }?.brandId
        when {
            // Both branding logos are requested with version 0.
            fuel != null && cstore != null -> view.showDualBrand(logo(fuel, 0), logo(cstore, 0))
            // A gasBrandId of 0 or less counts as no brand.
            info.gasBrandId > 0 -> view.showBrand(logo(info.gasBrandId, info.gasBrandVersion))
            else -> view.showPriceOnlyDefault()
        }
    }

    /**
     * The logo URL is sized to the view's stationDetailsMapIconSize.
     */
    private fun logo(id: Int, version: Int) = ImageUrlBuilder.buildUrl(
        BrandLogo.Builder().width(view.stationDetailsMapIconSize).id(id).version(version).build())
}
