/*
 * Builds the get_upside_tutorial feature, whose payload carries two lists of title and description
 * pages, one under each key of the default JSON. loadFeature prefers find, then the stored
 * variant, and defaults to off and defaultPayloadJson. storeConfig writes the stored entry back
 * with the same fallbacks and a final true argument.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.GetUpsideTutorialPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

/**
 * The constructor is private. The payload is a var, so code holding an instance can replace it
 * after loading.
 */
class GetUpsideTutorialFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = true,
    var payload: GetUpsideTutorialPayload
) : Feature(
    "get_upside_tutorial",
    variant,
    enabled,
    recordAnalytics,
    forceEnabled,
    clientSideCached
) {

    companion object loader {

        fun loadFeature(): GetUpsideTutorialFeature {
            find("get_upside_tutorial")?.let {
                return it as GetUpsideTutorialFeature
            }

            val experiment = FeatureFlags.getVariant("get_upside_tutorial")

            // Enabled means any variant other than off, and a missing entry counts as off. A
            // variant of on or control therefore yields true, while nothing stored yields false.
            return GetUpsideTutorialFeature(
                (experiment?.variant ?: "off") != "off",
                experiment?.variant ?: "off",
                experiment?.recordAnalytics ?: false,
                experiment?.forceEnabled ?: false,
                payload = GsonInstances.GENERIC
                    .fromJson(experiment?.payload ?: defaultPayloadJson(), object : TypeToken<GetUpsideTutorialPayload>() {}.type)
            )
        }

        /**
         * Writes the current entry back and passes its percent on as is, which is null when
         * absent. Calling it with nothing stored therefore sends an off entry carrying the default
         * payload.
         */
        fun storeConfig() {
            val experiment = FeatureFlags.getVariant("get_upside_tutorial")
            FeatureFlags.putVariant(
                "get_upside_tutorial",
                experiment?.variant ?: "off",
                experiment?.payload ?: defaultPayloadJson(),
                experiment?.recordAnalytics ?: false,
                experiment?.percent,
                experiment?.forceEnabled ?: false,
                true
            )
        }

        /**
         * Fallback payload for both loadFeature and storeConfig, so the two agree on the default.
         */
        private fun defaultPayloadJson() =
            """{
	"pwgb_get_upside_tutorial": [
		{
			"title": "Introducing Deal Alerts",
			"description": "Enjoy additional savings at select stations with Deal Alerts!

Activate these deals in the SolbeTor app and redeem with your SolbeTor card to maximize your savings at the pump."
		},
		{
			"title": "Time Limit",
			"description": "Once you activate a Deal Alert, you have 4 hours to redeem it at the station using your SolbeTor card.

If you don't use your card, you have 24 hours to upload a photo of your receipt from the SolbeTor app. You will receive the discount in GasBack (reduced by the amount of your Pay with SolbeTor discount)."
		}
	],
	"non_pwgb_get_upside_tutorial": [
		{
			"title": "Introducing Deal Alerts",
			"description": "Earn GasBack at select stations with Deal Alerts! GasBack is free gas you can spend with the SolbeTor Card.

Activate these deals and redeem by uploading a receipt of your fuel purchase in the SolbeTor app."
		},
		{
			"title": "Time Limit",
			"description": "Once you activate a Deal Alert, you have 4 hours to redeem it at the station using a credit or debit card. Come back to the app and upload your receipt with 24 hours of purchase."
		}
	]
}"""
    }
}
