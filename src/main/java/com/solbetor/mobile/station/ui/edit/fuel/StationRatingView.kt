package com.solbetor.mobile.station.ui.edit.fuel

import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue

/** The fuel tab as its presenter fills it: the fuel products, then the fuel features, each a yes/no row. */
interface StationRatingView {
    fun beginFuelProducts()
    fun addFuelProduct(country: String, product: WsFuelProduct, name: String, value: StationEditSelectorValue?,
                       listener: (StationEditSelectorType, Int, StationEditSelectorValue) -> Unit)
    fun endFuelProducts()
    fun beginFeatures()
    fun addFeature(country: String, feature: WsFeature, value: StationEditSelectorValue?,
                   listener: (StationEditSelectorType, Int, StationEditSelectorValue) -> Unit)
    fun endFeatures()
    fun finishEditing()
}
