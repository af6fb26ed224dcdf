/*
 * Declares what StationEditInfoFragmentPresenter calls on the info tab: setters that put the
 * station's values into fields, show/hide calls for the cross street and the status choices, and
 * feature rows built by clearing, adding and then finishing. It also passes suggestion lists for
 * brands, cities and states.
 */
package com.solbetor.mobile.station.ui.edit.info

import com.solbetor.mobile.common.entities.Territory
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue

/** The info tab as its presenter drives it (written from the presenter's calls). */
interface StationEditInfoFragmentDelegate {
    fun clearFeatureFields()
    /**
     * listener receives the row's selector type, an Int key and the newly chosen answer.
     */
    fun addFeatureEditor(country: String, feature: WsFeature, value: StationEditSelectorValue?,
                         listener: (StationEditSelectorType, Int, StationEditSelectorValue) -> Unit)
    fun notifyFeaturesChanged()
    fun finishFeatureSetup()
    fun setFuelBrandNames(names: List<String?>)
    fun setFuelBrandName(name: String)
    fun setCstoreBrandName(name: String)
    fun setName(name: String)
    fun setStreetName(streetName: String)
    fun setCrossStreetAddress(crossStreet: String)
    fun setCity(city: String)
    fun setState(state: String)
    fun setZip(zip: String)
    fun showIntersection()
    fun hideIntersection()
    fun showStatusOpen()
    fun showStatusClosedPermanently()
    fun showStatusTemporarilyClosed()
    fun setStates(states: List<String>)
    fun setCities(cities: List<String>)
    /**
     * listener takes the index in states of the state the user picked.
     */
    fun setStateOptions(states: List<Territory>, selectedIndex: Int, listener: (Int) -> Unit)
    fun openEditor()
}
