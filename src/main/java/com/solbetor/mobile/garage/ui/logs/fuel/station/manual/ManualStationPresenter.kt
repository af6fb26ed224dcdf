/*
 * Collects a hand-entered station's fields as the view reports them and builds a ManualStation on
 * submit. Country names, codes and per-country state lists are parallel resource arrays indexed by
 * countryIndex.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.manual

import android.content.res.Resources
import com.solbetor.mobile.common.entities.garage.ManualStation
import java.util.Locale
import gbis.gbandroid.R

/**
 * A station typed in by hand: name, city and state are required, the address is optional. The
 * country starts as the device's (when listed) and picking another one clears the state, since
 * the states offered are that country's.
 */
class ManualStationPresenter(private val view: ManualStationView, private val resources: Resources) {

    private val countryCodes = resources.getStringArray(R.array.manual_station_country_codes)
    private val countries = resources.getStringArray(R.array.manual_station_countries)
    /**
     * State lists are looked up by countryIndex, so their order must follow the country arrays.
     */
    private val statesByCountry = intArrayOf(R.array.manual_station_states_us, R.array.manual_station_states_ca, R.array.manual_station_states_au)

    private var stationName = ""
    private var address = ""
    private var city = ""
    private var state: String? = null
    /**
     * indexOf gives -1 for an unlisted locale country, which becomes 0, the first country.
     */
    private var countryIndex = countryCodes.indexOf(Locale.getDefault().country).coerceAtLeast(0)

    /**
     * Re-read from resources on every access, so it follows the current country.
     */
    private val states: Array<String>
        get() = resources.getStringArray(statesByCountry[countryIndex])

    fun onViewCreated() {
        view.bindInputs()
        view.bindSubmitButton()
        view.setCountry(countries[countryIndex])
    }

    fun onStationNameChanged(name: String) {
        stationName = name
    }

    fun onStationAddressChanged(address: String) {
        this.address = address
    }

    fun onCityChanged(city: String) {
        this.city = city
    }

    /**
     * With no state yet, indexOf(null) gives -1, so no row is preselected.
     */
    fun onStateClicked() = view.showStatePicker(states, states.indexOf(state))

    fun onStateSelected(index: Int) {
        state = states[index]
        view.setState(states[index])
    }

    fun onCountryClicked() = view.showCountryPicker(countries, countryIndex)

    fun onCountrySelected(index: Int) {
        if (index != countryIndex) {
            countryIndex = index
            state = null
            view.clearState()
        }
        view.setCountry(countries[index])
    }

    fun submitStation() {
        // All three errors are shown before returning, so every missing field is flagged at once;
        // a blank name such as "  " counts as missing.
        val state = state
        if (stationName.isBlank()) view.showStationNameError()
        if (city.isBlank()) view.showCityError()
        if (state == null) view.showStateError()
        if (stationName.isBlank() || city.isBlank() || state == null) return
        // Fields are trimmed, a blank address becomes null, and the country is passed by display
        // name, not code.
        view.finishWithStation(ManualStation(stationName.trim(), address.trim().ifEmpty { null }, city.trim(), state, countries[countryIndex]))
    }
}
