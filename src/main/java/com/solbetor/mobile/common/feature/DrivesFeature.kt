/*
 * Builds the "drives" feature from the experiment of that name, unless Feature.find already holds
 * an instance for the key. The payload starts from built-in defaults: a two-item list, 10, no
 * incentive and an all-empty opt-out modal. When an experiment exists, its parsed JSON replaces
 * those defaults; if parsing throws, the exception is logged and the defaults stay. Only the
 * variant "on" enables the feature, and getRawPayload() reads the same experiment's payload string
 * without parsing it.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.feature.entities.DrivesFeaturePayload
import com.solbetor.mobile.common.feature.entities.DrivesWinBackModalPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

class DrivesFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    val payload: DrivesFeaturePayload,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("drives", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    companion object {
        fun get(): DrivesFeature {
            // If an instance of another type is registered under "drives", this cast throws
            // ClassCastException.
            Feature.find("drives")?.let {
                return it as DrivesFeature
            }

            val experiment = FeatureFlags.getExperiment("drives")

            var payload = DrivesFeaturePayload(
                arrayListOf("arity", "root_quote"),
                10,
                drivesIncentive = null,
                drivesOptOutModalCopy = DrivesWinBackModalPayload("", "", "", "", "", "")
            )

            if (experiment != null) {
                try {
                    payload = GsonInstances.GENERIC.fromJson(
                        experiment.payload ?: "",
                        DrivesFeaturePayloadToken().type
                    )
                } catch (e: Exception) {
                    ServiceLocator.get().logger().log(e)
                }
            }

            return DrivesFeature(
                experiment?.variant == "on",
                experiment?.variant ?: "",
                experiment?.recordAnalytics ?: false,
                payload,
                experiment?.forceEnabled ?: false
            )
        }

        fun getRawPayload(): String {
            val experiment = FeatureFlags.getExperiment("drives")
            // The payload string is returned as stored; the fixed text is returned instead when
            // either the experiment or its payload is null.
            return experiment?.payload ?: "no payload at all!"
        }

        private class DrivesFeaturePayloadToken : TypeToken<DrivesFeaturePayload?>()
    }
}
