/*
 * Builds the "drives_optin_session" feature, whose payload is parsed from the experiment JSON. The
 * payload defaults to OptInSessionPayload(5, 8, 2, 5) when there is no experiment or when parsing
 * throws, in which case the exception is logged. Only the variant "on" enables the feature.
 * enable() writes an "on" experiment whose JSON sets both session counts to 1 and both day counts
 * to 0. reset() writes an empty variant, which fails that check. The instance methods delegate to
 * the companion.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

class DrivesOptInSessionFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    val payload: OptInSessionPayload,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("drives_optin_session", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    fun reset() = Companion.reset()

    fun enable() = Companion.enable()

    companion object {
        fun get(): DrivesOptInSessionFeature {
            Feature.find("drives_optin_session")?.let {
                return it as DrivesOptInSessionFeature
            }

            val experiment = FeatureFlags.getExperiment("drives_optin_session")

            // This default is replaced only if a parse succeeds, so a missing experiment still
            // yields a usable payload alongside a disabled feature.
            var payload = OptInSessionPayload(5, 8, 2, 5)

            if (experiment != null) {
                try {
                    payload = GsonInstances.GENERIC.fromJson(
                        experiment.payload ?: "",
                        OptInSessionPayloadToken().type
                    )
                } catch (e: Exception) {
                    ServiceLocator.get().logger().log(e)
                }
            }

            return DrivesOptInSessionFeature(
                experiment?.variant == "on",
                experiment?.variant ?: "",
                experiment?.recordAnalytics ?: false,
                payload,
                experiment?.forceEnabled ?: false
            )
        }

        private class OptInSessionPayloadToken : TypeToken<OptInSessionPayload?>()

        fun enable() {
            FeatureFlags.setExperiment(
                "drives_optin_session",
                "on",
                "{\n" +
                        "  \"drives_disclaimer_session_count\":1,\n" +
                        "  \"drives_tab_badge_session_count\":1,\n" +
                        "  \"drives_disclaimer_days_count\":0,\n" +
                        "  \"drives_tab_badge_days_count\":0\n" +
                        "}",
                true,
                null,
                true
            )
        }

        fun reset() {
            // The empty variant makes get() build a disabled feature once it reads this experiment
            // again.
            FeatureFlags.setExperiment("drives_optin_session", "", null, true, null, true)
        }
    }
}
