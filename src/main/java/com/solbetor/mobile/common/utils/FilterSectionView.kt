package com.solbetor.mobile.common.utils

import gbis.gbandroid.R

/** ads (instant win): the address form's labels for the member's country: Canada's provinces and postal codes, else states and ZIP codes. */
object FilterSectionView {
    private fun isCanada(country: String) = country.equals("CA", true) || country.equals("CAN", true)

    @JvmStatic
    fun stateHint(country: String) = if (isCanada(country)) R.string.province_hint else R.string.state_hint

    @JvmStatic
    fun postalCodeHint(country: String) = if (isCanada(country)) R.string.postal_code_hint else R.string.zip_code_hint
}
