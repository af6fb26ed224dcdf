/*
 * Gives a static facade over one RootPartnerImplementation held in the companion. with() must run
 * first; after that the companion's getters and functions forward to that instance. Each of them
 * throws RootPartnerSDKNotInitializedException while no instance exists. The nested objects
 * re-expose the Vehicle, Driver and MailingAddress prefill keys, and QuoteProgress turns the
 * instance's progress string into an enum.
 */
package com.mirefen.partnersdk

import android.app.Application

import com.mirefen.partnersdk.common.di.RootPartnerComponent
import com.mirefen.partnersdk.exceptions.RootPartnerSDKNotInitializedException
import com.mirefen.partnersdk.stores.Driver
import com.mirefen.partnersdk.stores.MailingAddress
import com.mirefen.partnersdk.stores.PrefillProperty
import com.mirefen.partnersdk.stores.Vehicle

import java.util.HashMap

interface RootPartner {
    enum class QuoteProgress {
        NOT_STARTED,
        IN_PROGRESS,
        QUOTE_RECEIVED;

        companion object {
            /**
             * "started" gives IN_PROGRESS and "completed" gives QUOTE_RECEIVED; any other string
             * falls back to NOT_STARTED rather than failing.
             */
            fun fromString(value: String): QuoteProgress = when (value) {
                "started" -> IN_PROGRESS
                "completed" -> QUOTE_RECEIVED
                else -> NOT_STARTED
            }
        }
    }

    object VehicleProperties {
        val VIN = Vehicle.Vin
        val MAKE = Vehicle.Make
        val MODEL = Vehicle.Model
        val YEAR = Vehicle.Year
    }

    object DriverProperties {
        val EMAIL = Driver.Email
        val TELEMATICS_ID = Driver.TelematicsId
        val FIRST_NAME = Driver.FirstName
        val LAST_NAME = Driver.LastName
        val DOB = Driver.Dob
        val LICENSE_NUMBER = Driver.LicenseNumber
        val LICENSE_STATE = Driver.LicenseState
    }

    object MailingAddressProperties {
        val ADDRESS1 = MailingAddress.Address1
        val ADDRESS2 = MailingAddress.Address2
        val CITY = MailingAddress.City
        val STATE = MailingAddress.State
        val ZIP = MailingAddress.Zip
    }

    companion object {
        // region Callers
        const val ATTRIBUTES_KEY = "attribution_parameters_key"
        /**
         * The elvis covers the whole chain, so a null progress value throws the same exception as
         * a missing instance.
         */
        val quoteProgress: QuoteProgress
            get() = instance?.getQuoteProgress()?.let { QuoteProgress.fromString(it) } ?: throw RootPartnerSDKNotInitializedException()

        internal val advertisingId: String get() = instance?.advertisingId ?: throw RootPartnerSDKNotInitializedException()
        internal val ctx: Application get() = instance?.context ?: throw RootPartnerSDKNotInitializedException()
        internal val rootComponent: RootPartnerComponent get() = instance?.rootComponent ?: throw RootPartnerSDKNotInitializedException()
        internal val apiKey: String get() = instance?.apiKey ?: throw RootPartnerSDKNotInitializedException()

        // endregion

        // region Integrators

        // Instance for RootPartnerImplementation, set through with()
        private var instance: RootPartnerImplementation? = null

        /**
         * Each call replaces any earlier instance, so every later companion call uses the newest
         * context and key. The returned object is that new instance.
         */
        fun with(context: Application, apiKey: String): RootPartner {
            instance = RootPartnerImplementation(context, apiKey)
            return instance!!
        }

        /**
         * Forwards to the instance and returns whatever setProperty returns; it throws if with()
         * has not run yet.
         */
        fun setPrefillProperty(property: PrefillProperty, value: String) =
            instance?.setProperty(property, value) ?: throw RootPartnerSDKNotInitializedException()

        /**
         * The default argument builds a fresh empty map on each call, so callers that omit
         * attributes never share one map.
         */
        fun startQuoteFlow(attributes: HashMap<String, String> = HashMap()) =
            instance?.startQuoteFlow(attributes) ?: throw RootPartnerSDKNotInitializedException()
    }
}
