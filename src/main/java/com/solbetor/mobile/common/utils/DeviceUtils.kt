package com.solbetor.mobile.common.utils

import java.util.Locale

/** Facts about the device the web services are told. */
object DeviceUtils {
    /** The region the web API paths name: the device's country, lower case ("us", "ca"); "us" when it has none. */
    @JvmStatic
    fun getLocale(): String = Locale.getDefault().country.lowercase(Locale.ROOT).ifEmpty { "us" }

    /** A tablet: the smallest screen width is at least 600 dp. */
    @JvmStatic
    fun isTablet(context: android.content.Context) = unnamed.ScreenUtils.isTablet(context)

    /** A phone: the device has a telephony radio. */
    @JvmStatic
    fun isPhone(context: android.content.Context) =
        context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY)
}
