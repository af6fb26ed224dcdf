package com.solbetor.mobile.common.utils

import java.util.Locale

/** Facts about the device the web services are told. */
object DeviceUtils {
    /** The region the web API paths name: the device's country, lower case ("us", "ca"); "us" when it has none. */
    @JvmStatic
    fun getLocale(): String = Locale.getDefault().country.lowercase(Locale.ROOT).ifEmpty { "us" }
}
