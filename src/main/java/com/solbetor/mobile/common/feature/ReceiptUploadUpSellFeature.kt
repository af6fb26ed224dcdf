/*
 * Builds the post-receipt-upload up-sell feature for the experiment named
 * receipt_upload_pay_upsell, carrying a PostReceiptUploadUpSellPayload parsed by the shared
 * generic Gson. load returns any instance getFeature yields for that name first. Otherwise it
 * parses the experiment's payload, or a built-in JSON when that payload is blank, and sets enabled
 * from the variant. With no experiment it builds a disabled feature with variant off from the same
 * built-in JSON.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.PostReceiptUploadUpSellPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ReceiptUploadUpSellFeature private constructor(
    enabled: Boolean,
    variant: String?,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false,
    val payload: PostReceiptUploadUpSellPayload
) : Feature(FEATURE_NAME, variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {
        const val FEATURE_NAME = "receipt_upload_pay_upsell"

        fun load(): ReceiptUploadUpSellFeature {
            (getFeature(FEATURE_NAME) as ReceiptUploadUpSellFeature?)?.let {
                return it
            }

            ExperimentManager.getExperiment(FEATURE_NAME)?.let { experiment ->
                val gson: Gson = GsonInstances.GENERIC
                // This JSON is repeated word for word in the disabled branch below, so a change to
                // the defaults must be made in both places.
                val defaultPayloadString: String? = "{\"title\": \"Are you tired of having to upload your receipts?\", " +
                        "\"body\": \"Sign up for the Pay with FuelPal card and swipe it at the pump to automatically take advantage of Deal Alert savings of up to 25¢/gal! No receipt upload is necessary.\", " +
                        "\"primaryUrl\": \"fuelpal://wallet/enroll\" , " +
                        "\"minMonths\": \"1\" , " +
                        "\"primaryCTA\": \"GET THE FREE CARD\", " +
                        "\"secondaryCTA\": \"No Thanks\"}"
                // A null, empty or blank payload gets the default, since fromJson returns null
                // for empty input.
                val payloadString: String? = experiment.payload?.takeUnless { it.isBlank() } ?: defaultPayloadString

                val payloadType = object : TypeToken<PostReceiptUploadUpSellPayload>() {}.type
                val payload: PostReceiptUploadUpSellPayload? =
                    gson.fromJson<PostReceiptUploadUpSellPayload>(payloadString, payloadType)

                // enabled is true only for the exact, case-sensitive variant on. An experiment
                // with variant ON or control still returns its own variant and parsed payload, but
                // disabled.
                return ReceiptUploadUpSellFeature(
                    experiment.variant == "on",
                    experiment.variant,
                    experiment.recordAnalytics,
                    experiment.forceEnabled,
                    clientSideCached = false,
                    payload = payload as PostReceiptUploadUpSellPayload
                )
            }

            // If we get here, we are disabled.
            val disabledPayloadString: String? =
                "{\"title\": \"Are you tired of having to upload your receipts?\", " +
                        "\"body\": \"Sign up for the Pay with FuelPal card and swipe it at the pump to automatically take advantage of Deal Alert savings of up to 25¢/gal! No receipt upload is necessary.\", " +
                        "\"primaryUrl\": \"fuelpal://wallet/enroll\" , " +
                        "\"minMonths\": \"1\" , " +
                        "\"primaryCTA\": \"GET THE FREE CARD\", " +
                        "\"secondaryCTA\": \"No Thanks\"}"
            val gson: Gson = GsonInstances.GENERIC
            val payloadType = object : TypeToken<PostReceiptUploadUpSellPayload>() {}.type
            val payload: PostReceiptUploadUpSellPayload? =
                gson.fromJson<PostReceiptUploadUpSellPayload>(disabledPayloadString, payloadType)

            // The fallback has every flag false and names its variant off rather than leaving it
            // null.
            return ReceiptUploadUpSellFeature(
                false,
                "off",
                false,
                false,
                false,
                payload = payload as PostReceiptUploadUpSellPayload
            )
        }
    }
}
