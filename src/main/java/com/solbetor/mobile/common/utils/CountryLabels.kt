package com.solbetor.mobile.common.utils

import gbis.gbandroid.R

/** An address's labels as its country names them (country codes USA, CAN, AUS). */
object CountryLabels {
    @JvmStatic
    fun stateLabel(country: String?) = when (country) { "CAN" -> R.string.label_province; "AUS" -> R.string.label_stateTerritory; else -> R.string.label_state }

    @JvmStatic
    fun postalCodeLabel(country: String?) = when (country) { "CAN", "AUS" -> R.string.label_postalCode; else -> R.string.label_zipCode }
}
