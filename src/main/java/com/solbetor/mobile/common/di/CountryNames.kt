package com.solbetor.mobile.common.di

import javax.inject.Inject

/** The names of the countries the app knows ("US"/"USA": "United States"); an unknown code is its own name. */
class CountryNames @Inject constructor() {
    fun getCountryName(code: String?): String? = MappingsManager.REGISTRATION_COUNTRIES
        .firstOrNull { it.shortName.equals(code, true) || it.twoCharCode.equals(code, true) }?.fullName ?: code
}
