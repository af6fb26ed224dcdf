/*
 * Lets a presenter add feature buttons, each with a country code and a starting selection, and
 * toggle them later by feature id.
 */
package com.solbetor.mobile.station.ui.filtersv2.amenities

import com.solbetor.mobile.common.entities.responses.v2.WsFeature

/** A section of feature buttons. */
interface FilterSectionView {
    fun addFeatureButton(feature: WsFeature, countryCode: String?, isSelected: Boolean)
    fun setFeatureSelected(featureId: Int, isSelected: Boolean)
}
