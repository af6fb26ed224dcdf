/*
 * Declares the inputs, pickers, field errors and finishing call that ManualStationPresenter
 * drives.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.manual

import com.solbetor.mobile.common.entities.garage.ManualStation
import unnamed.AnalyticsSource

interface ManualStationView {
    val analyticsSource: AnalyticsSource

    fun bindInputs()

    fun bindSubmitButton()

    fun showStationNameError()

    fun showCityError()

    fun showStateError()

    fun clearState()

    fun setState(state: String)

    fun setCountry(country: String)

    /**
     * selectedStateIndex is -1 when no state has been chosen yet.
     */
    fun showStatePicker(values: Array<String>, selectedStateIndex: Int)

    fun showCountryPicker(values: Array<String>, selectedCountryIndex: Int)

    /**
     * Receives the station only once name, city and state are all set.
     */
    fun finishWithStation(manualStation: ManualStation)
}
