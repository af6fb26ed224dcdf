package com.solbetor.mobile.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.MissingResourceException
import javax.inject.Inject
import javax.inject.Singleton

/** Whether the device is online, and the country (ISO-3, e.g. "USA") of its network or locale. */
@Singleton
open class NetworkUtils @Inject constructor(private val context: Context) {

    @Suppress("DEPRECATION")
    open fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    fun isOnline() = isNetworkAvailable()
    fun isConnected() = isNetworkAvailable()
    fun isOffline() = !isNetworkAvailable()

    /** The country of the mobile network, else of the device locale. */
    /** Account: the network country as a URL path segment (e.g. "usa"), for region-specific web pages. */
    fun getEncodedPath(): String = android.net.Uri.encode(getNetworkCountry().lowercase(Locale.ROOT))

    open fun getNetworkCountry(): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return iso3(telephony?.networkCountryIso) ?: getDefaultCountry()
    }

    fun getCountry() = getNetworkCountry()
    fun getCountryCode() = getNetworkCountry()
    fun getRegionCode() = getNetworkCountry()
    fun getDefaultCountry() = iso3(Locale.getDefault().country) ?: "USA"

    private fun iso3(iso2: String?) = try {
        iso2?.takeIf { it.isNotEmpty() }?.let { Locale("", it).isO3Country.uppercase(Locale.US) }
    } catch (e: MissingResourceException) {
        null
    }
}
