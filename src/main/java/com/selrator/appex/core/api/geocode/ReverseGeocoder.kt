/*
 * Resolves a latitude/longitude pair into an address on a background thread and hands the outcome
 * to a listener on the main thread. The listener-taking reverseGeocode launches on the IO scope,
 * calls the overridable synchronous reverseGeocode, and routes the result through notifySuccess or
 * notifyFailure, which relaunch on the Main scope. RGAddress carries the result as a serializable,
 * parcelable value, with a Builder that maps null fields to empty strings. A no-op parcel format
 * lets the geocoder itself be passed through a Parcel.
 */
package com.selrator.appex.core.api.geocode

import android.os.Parcel
import android.os.Parcelable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

open class ReverseGeocoder : Parcelable {

    private val backgroundScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private val maxResults: Int = 1
    private val arrayPosition = 0

    /**
     * Returns the fixed value 0 unless a subclass overrides it.
     */
    open fun getArrayPosition(): Int {
        return this.arrayPosition
    }

    /**
     * The base version always yields null, so the listener form reports a failure unless a
     * subclass overrides this with a real lookup.
     */
    open fun reverseGeocode(latitude: Double, longitude: Double): RGAddress? {
        return null
    }

    private fun notifySuccess(listener: ReverseGeocodeListener, address: RGAddress): Job {
        return mainScope.launch {
            listener.onResult(address)
        }
    }

    private fun notifyFailure(listener: ReverseGeocodeListener, latitude: Double, longitude: Double, e: Exception): Job {
        return mainScope.launch {
            listener.onFailure(latitude, longitude, e)
        }
    }

    /**
     * Returns at once; the lookup runs on Dispatchers.IO and exactly one of onResult or onFailure
     * is later called on Dispatchers.Main.
     */
    fun reverseGeocode(latitude: Double, longitude: Double, listener: ReverseGeocodeListener) {
        backgroundScope.launch {
            val address: RGAddress
            try {
                // A null result is turned into a failure with a generic exception, and
                // return@launch keeps notifySuccess from also running.
                address = reverseGeocode(latitude, longitude) ?: run {
                    notifyFailure(
                        listener,
                        latitude,
                        longitude,
                        Exception("Reverse Geocode failed")
                    )
                    return@launch
                }
                // Exceptions thrown by the listener happen inside the Main-scope coroutine, so
                // this try does not catch them.
                notifySuccess(listener, address)
            } catch (e: Exception) {
                notifyFailure(listener, latitude, longitude, e)
            }
        }
    }

    /**
     * Returns the fixed value 1 unless a subclass overrides it.
     */
    open fun getMaxResults(): Int {
        return this.maxResults
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No fields are written; the single int is read back and discarded in createFromParcel, so the
     * rebuilt object is a fresh default instance.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<ReverseGeocoder> {
        override fun createFromParcel(parcel: Parcel): ReverseGeocoder {
            parcel.readInt()

            return ReverseGeocoder()
        }

        override fun newArray(size: Int): Array<ReverseGeocoder?> {
            return arrayOfNulls(size)
        }
    }

    @Serializable
    data class RGAddress(val addressId: String?, val nickname: String?, val streetAddress: String, val city: String,
                    val region: String, val postalCode: String, val countryCode: String, val countryName: String,
                    val rawString: String? = null) : Parcelable {

        /**
         * Not a constructor property, so it is neither written to nor restored from a Parcel; an
         * unparceled address loses its error message.
         */
        var errorMessage: String? = null

        /**
         * A default-constructed address prints "Not geocoded" from toString.
         */
        constructor(): this("Not geocoded")

        constructor(errorMessage: String): this(addressId = null, nickname = null, streetAddress = "", city = "",
            region = "", postalCode = "", countryCode = "", countryName = "", rawString = null) {
            this.errorMessage = errorMessage
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Example: nickname "Home", street "1 Main St", city "Springfield", region "IL", postal
         * "62701", country "United States" (US) gives "Home - 1 Main St, Springfield, IL 62701,
         * United States (US)".
         */
        override fun toString(): String {
            // Prefer the error message, then the raw string, then the formatted address
            return errorMessage ?: (rawString ?: ("$nickname - $streetAddress, $city, $region $postalCode," +
                " $countryName ($countryCode)").trim())
        }

        /**
         * The write order must match the read order in createFromParcel exactly, since Parcel
         * fields are positional.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(this.addressId)
            out.writeString(this.nickname)
            out.writeString(this.streetAddress)
            out.writeString(this.city)
            out.writeString(this.region)
            out.writeString(this.postalCode)
            out.writeString(this.countryCode)
            out.writeString(this.countryName)
            out.writeString(this.rawString)
        }

        companion object CREATOR : Parcelable.Creator<RGAddress> {

            override fun createFromParcel(`in`: Parcel): RGAddress {
                // The six non-null fields are asserted with !!; they were written from non-null
                // properties, so a Parcel produced by writeToParcel satisfies this.
                return RGAddress(`in`.readString(), `in`.readString(), `in`.readString()!!, `in`.readString()!!,
                    `in`.readString()!!, `in`.readString()!!, `in`.readString()!!, `in`.readString()!!, `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<RGAddress?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Setters for the non-null fields replace null with "", so build always meets the
         * constructor's non-null parameters; addressId and nickname keep null.
         */
        class Builder {

            private var addressId: String? = null
            private var nickname: String? = null
            private var streetAddress: String = ""
            private var city: String = ""
            private var region: String = ""
            private var postalCode: String = ""
            private var countryCode: String = ""
            private var countryName: String = ""
            /**
             * Defaults to null, so toString on a built address falls back to the formatted
             * address unless a raw string was set.
             */
            private var rawString: String? = null


            fun setAddressId(addressId: String?): Builder {
                this.addressId = addressId
                return this
            }

            fun setNickname(nickname: String?): Builder {
                this.nickname = nickname
                return this
            }

            fun setStreetAddress(streetAddress: String?): Builder {
                this.streetAddress = streetAddress ?: ""
                return this
            }

            fun setCity(city: String?): Builder {
                this.city = city ?: ""
                return this
            }

            fun setRegion(region: String?): Builder {
                this.region = region ?: ""
                return this
            }

            fun setPostalCode(postalCode: String?): Builder {
                this.postalCode = postalCode ?: ""
                return this
            }

            fun setCountryCode(countryCode: String?): Builder {
                this.countryCode = countryCode ?: ""
                return this;
            }

            fun setCountryName(countryName: String?): Builder {
                this.countryName = countryName ?: ""
                return this
            }

            /**
             * A null argument is stored as "", and toString then returns that empty string rather
             * than the formatted address.
             */
            fun setRawString(rawString: String?): Builder {
                this.rawString = rawString ?: ""
                return this
            }



            fun build(): RGAddress {
                return RGAddress(
                    addressId, nickname, streetAddress, city, region,
                    postalCode, countryCode, countryName, rawString
                )
            }

        }

    }

    /**
     * Both callbacks are invoked on the Main dispatcher.
     */
    interface ReverseGeocodeListener {

        fun onResult(address: RGAddress?)

        /**
         * The default does nothing, so implementers that only care about success can skip it.
         */
        fun onFailure(latitude: Double, longitude: Double, e: Exception) { return }

    }


}
