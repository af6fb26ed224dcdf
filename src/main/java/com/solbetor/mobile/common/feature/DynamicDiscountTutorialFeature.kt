/*
 * Builds the "dynamic_discount_tutorial" feature with a list of tutorial steps as its payload.
 * get() returns an instance from Feature.find when there is one; otherwise it always parses a
 * payload. It uses the experiment's JSON when present and the built-in JSON from
 * getDefaultPayloadJson() when the experiment or its payload is missing. Unlike the other parsers
 * in this package, the call is not wrapped in try, so malformed experiment JSON makes get() throw.
 * Here clientSideCached defaults to true, and get() takes that default by not passing the
 * argument.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.DynamicDiscountTutorialPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

class DynamicDiscountTutorialFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = true,
    val payload: DynamicDiscountTutorialPayload
) : Feature("dynamic_discount_tutorial", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    companion object {
        fun get(): DynamicDiscountTutorialFeature {
            Feature.find("dynamic_discount_tutorial")?.let {
                return it as DynamicDiscountTutorialFeature
            }

            val experiment = FeatureFlags.getExperiment("dynamic_discount_tutorial")
            // A present experiment with a null payload still gets the built-in tutorial rather
            // than an empty one.
            val payload = GsonInstances.GENERIC.fromJson<DynamicDiscountTutorialPayload>(experiment?.payload ?: getDefaultPayloadJson(), DynamicDiscountTutorialPayloadToken().type)

            // A present experiment enables the feature unless its variant is "off". A missing
            // experiment gives "off" and disabled.
            return DynamicDiscountTutorialFeature(
                (experiment?.variant ?: "off") != "off",
                experiment?.variant ?: "off",
                experiment?.recordAnalytics ?: false,
                experiment?.forceEnabled ?: false,
                payload = payload
            )
        }

        private class DynamicDiscountTutorialPayloadToken : TypeToken<DynamicDiscountTutorialPayload?>()

        /**
         * The default holds four entries in the "dynamic_discount_tutorial" array. The first three
         * carry "STEP n OF 3" labels and the fourth has no step key, so the JSON sets no step for
         * that entry.
         */
        private fun getDefaultPayloadJson(): String {
            return "{\n" +
                "  \"dynamic_discount_tutorial\": [\n" +
                "    {\n" +
                "      \"step\" : \"STEP 1 OF 3\",\n" +
                "      \"image\": \"ic_dynamic_discount_step1_image\",\n" +
                "      \"title\": \"Find the station with the best deal.\",\n" +
                "      \"description\": \"The app now shows you the discount your card can give you vs. a station’s listed price.\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"step\" : \"STEP 2 OF 3\",\n" +
                "      \"image\": \"ic_dynamic_discount_step2_image\",\n" +
                "      \"title\": \"Activate the deal in the app.\",\n" +
                "      \"description\": \"Tap on the station with the deal you want and then hit the activate button to claim the deal. You’ll have four hours upon activation to fill up and get the extra discount.\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"step\" : \"STEP 3 OF 3\",\n" +
                "      \"image\": \"pwgb_card_at_pump\",\n" +
                "      \"title\": \"Pay at the pump with your card.\",\n" +
                "      \"description\": \"Your extra discount will automatically be applied at the pump. Forgot to activate a deal beforehand? You’ll get a minimum of 2¢ off per gallon just by using your card.\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"image\": \"ic_dynamic_discount_step4_image\",\n" +
                "      \"title\": \"Never miss out on a deal.\",\n" +
                "      \"description\": \"When you're at a station with a deal, we'll send you a notification so you don't miss out on saving even more.  \"\n" +
                "    }\n" +
                "  ]\n" +
                "}"
        }
    }
}
