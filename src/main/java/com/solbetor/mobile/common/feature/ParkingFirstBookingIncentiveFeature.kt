/*
 * Builds and sets the "parking_first_booking_incentive" feature, with an optional payload parsed
 * from the variant JSON. get returns an instance registered with Feature.find, else builds one
 * from the Experiments variant. enable exists only on instances and writes setVariant directly.
 * disable exists only on the companion. forceEnable exists on both and forwards.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.ParkingFirstBookingIncentiveFeaturePayload
import com.solbetor.mobile.common.json.GsonInstances

class ParkingFirstBookingIncentiveFeature private constructor(
    enabled: Boolean,
    variant: String,
    val payload: ParkingFirstBookingIncentiveFeaturePayload?,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("parking_first_booking_incentive", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    fun enable() {
        // Stores "on" with final flag false, whereas forceEnable stores "on" with true.
        Experiments.setVariant(
                "parking_first_booking_incentive",
                "on",
                null,
                true,
                null,
                false
        )
    }

    fun forceEnable() {
        Companion.forceEnable()
    }

    companion object {
        /**
         * Stores "off", which fails the "on" prefix test in get, so the next uncached get reports
         * disabled.
         */
        fun disable() {
            Experiments.setVariant(
                    "parking_first_booking_incentive",
                    "off",
                    null,
                    true,
                    null,
                    false
            )
        }

        fun forceEnable() {
            Experiments.setVariant(
                    "parking_first_booking_incentive",
                    "on",
                    null,
                    true,
                    null,
                    true
            )
        }

        fun get(): ParkingFirstBookingIncentiveFeature {
            (Feature.find("parking_first_booking_incentive") as ParkingFirstBookingIncentiveFeature?)?.let {
                return it
            }

            val variant = Experiments.getVariant("parking_first_booking_incentive")

            // With no variant, the result has variant "", enabled false and a null payload. An
            // exception from Gson inside the payload parse escapes get.
            return ParkingFirstBookingIncentiveFeature(
                    enabled = variant?.variant?.startsWith("on") ?: false,
                    variant = variant?.variant ?: "",
                    payload = variant?.payload?.let {
                        GsonInstances.GENERIC.fromJson(it, ParkingFirstBookingIncentiveFeaturePayload::class.java)
                    },
                    recordAnalytics = variant?.recordAnalytics ?: false,
                    forceEnabled = variant?.forceEnabled ?: false
            )
        }
    }
}
