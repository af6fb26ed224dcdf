/*
 * Ways of showing the prompt's map pin; MapPinPresenter picks showDualBrand, showBrand,
 * showPriceOnlyDefault or showPriceOnlyWithPlaceholder.
 */
package com.solbetor.mobile.station.ui.prompt.mappin

/** The prompt's map pin (written from `MapPinView`). */
internal interface MapPinDelegate {
    fun showBrand(url: String?)
    fun showPriceOnly()
    fun showPriceOnlyWithPlaceholder()
    fun showDualBrand(fuelBrandImagePath: String, cstoreBrandImagePath: String)
    fun showDualBrandPrice(fuelBrandImagePath: String, cstoreBrandImagePath: String)
    fun showPriceOnlyDefault()
    fun showBrandFromUrl(url: String?)
    /**
     * MapPinPresenter passes this as the width when it builds logo URLs.
     */
    val stationDetailsMapIconSize: Int
    fun showBrandImage(url: String?)
    fun showDualBrandIcons(fuelBrandImagePath: String, cstoreBrandImagePath: String)
}
