/*
 * Wraps the listener-based reverse geocode call on a Location in a single two-argument callback:
 * success passes the address, which may be null, with no exception.
 */
package com.selrator.appex.extension

import android.util.Log
import com.selrator.appex.core.api.common.Location
import com.selrator.appex.core.api.geocode.ReverseGeocoder

/**
 * Invokes the single shot version of [ReverseGeocoder]
 */
fun Location.reverseGeocode(resultCallback: (ReverseGeocoder.RGAddress?, Exception?) -> Unit): Unit? =
    this.reverseGeocode(
        object : ReverseGeocoder.ReverseGeocodeListener {
            override fun onResult(address: ReverseGeocoder.RGAddress?) {
                resultCallback(address, null)
            }

            override fun onFailure(latitude: Double, longitude: Double, e: Exception) {
                resultCallback(null, e)
                // On failure the callback gets a null address and the exception first, and only
                // then are the failed coordinates logged.
                Log.e("Arity", "Failed to reverse geocode: $latitude, $longitude")
            }
        }
    )
