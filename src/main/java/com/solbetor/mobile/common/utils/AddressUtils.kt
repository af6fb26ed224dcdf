package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.MappingsManager

/** The places a station's address may name in a country: its states (the config's territories) and cities. */
class AddressUtils(private val dataManager: DataManagerDelegate, private val mappings: MappingsManager) {
    /** The abbreviations of the country's territories (the country by its two- or three-letter code). */
    fun getStates(country: String?): List<String> {
        val code = mappings.getCountryByCode(country.orEmpty())?.shortName ?: return emptyList()
        return dataManager.getTerritories(code).orEmpty().mapNotNull { it.abbreviation }
    }

    /** No list of a country's cities is stored in this version (the city is typed). */
    fun getCities(country: String?): List<String> = emptyList()
}
