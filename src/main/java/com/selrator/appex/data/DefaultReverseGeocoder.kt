/*
 * Turns a latitude and longitude into an RGAddress using the platform Geocoder, and reports any
 * failure as an RGAddress carrying an error message instead of throwing. provideContext must be
 * called before reverseGeocode, because the lazy Geocoder reads the lateinit context on first use;
 * if it was never set, that access throws inside the try and comes back as an error address.
 * Parceling writes one int, and unparceling reads it and builds a fresh instance, so the context
 * is not carried across and must be provided again.
 */
package com.selrator.appex.data

import android.content.Context
import android.location.Geocoder
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.geocode.ReverseGeocoder

internal class DefaultReverseGeocoder() : ReverseGeocoder() {

    internal val id = "default_reverse_geocoder"
    private lateinit var context: Context
    private val geocoder by lazy {
        Geocoder(
            context
        )
    }

    internal fun provideContext(context: Context): ReverseGeocoder {
        this.context = context
        return this
    }

    override fun reverseGeocode(latitude: Double, longitude: Double): RGAddress {
        return try {
            val addresses = geocoder.getFromLocation(
                latitude,
                longitude,
                getMaxResults()
            ).orEmpty()

            if (addresses.isNotEmpty()) {
                // A getArrayPosition outside the list falls back to the first result. For example,
                // position 3 with two results picks index 0.
                val address = try {
                    addresses[getArrayPosition()]
                } catch (e: Exception) {
                    addresses.first()
                }
                // The street joins number and name, then trims, so a missing part leaves no stray
                // space.
                RGAddress.Builder()
                    .setNickname(address.featureName)
                    .setStreetAddress(
                        ((address.subThoroughfare ?: "") + " " + (address.thoroughfare
                            ?: "")).trim()
                    )
                    .setCity(address.locality ?: "")
                    .setRegion(address.adminArea ?: "")
                    .setPostalCode(address.postalCode ?: "")
                    .setCountryCode(address.countryCode ?: "")
                    .setCountryName(address.countryName ?: "")
                    .setRawString(address.toString())
                    .build()
            } else {
                RGAddress(errorMessage = "Failed to find an address matching provided geocode")
            }

        } catch (e: Exception) {
            RGAddress(errorMessage = e.message ?: "Reverse Geocode Exception Occurred")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<DefaultReverseGeocoder> {
        override fun createFromParcel(parcel: Parcel): DefaultReverseGeocoder {
            parcel.readInt()
            return DefaultReverseGeocoder()
        }

        override fun newArray(size: Int): Array<DefaultReverseGeocoder?> {
            return arrayOfNulls(size)
        }
    }
}
