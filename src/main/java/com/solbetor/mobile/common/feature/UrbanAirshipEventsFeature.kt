/*
 * Loads the ua_events feature and keeps the event names from the experiment's JSON payload in
 * eventList. load prefers any instance getFeature yields; otherwise it builds one from the stored
 * experiment or, with none, with an empty list. Both built results are enabled and pass true as
 * the last Feature argument. The update methods re-save the stored experiment's payload,
 * recordAnalytics and metadata under variant ua_events.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.UrbanAirshipEventsPayLoad
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class UrbanAirshipEventsFeature private constructor(
    enabled: Boolean,
    variant: String?,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    val eventList: ArrayList<String>
) : Feature(FEATURE_NAME, variant, enabled, recordAnalytics, forceEnabled, true) {

    companion object {
        const val FEATURE_NAME = "ua_events"

        fun load(): UrbanAirshipEventsFeature {
            (getFeature(FEATURE_NAME) as UrbanAirshipEventsFeature?)?.let {
                return it
            }

            ExperimentManager.getExperiment(FEATURE_NAME)?.let { experiment ->
                var gson : Gson = GsonInstances.GENERIC

                // A missing payload becomes an empty string, which fromJson reads as null, so
                // eventList falls back to an empty list; a payload without eventsList also gives
                // an empty list.
                var payloadString : String = experiment.payload ?: ""
                var payloadType = object : TypeToken<UrbanAirshipEventsPayLoad>() {}.type
                var payload : UrbanAirshipEventsPayLoad? = gson.fromJson<UrbanAirshipEventsPayLoad>(payloadString, payloadType)

                return UrbanAirshipEventsFeature(
                    true,
                    experiment.variant,
                    experiment.recordAnalytics,
                    experiment.forceEnabled,
                    eventList = payload?.eventsList ?: arrayListOf<String>()
                )
            }
            return UrbanAirshipEventsFeature(
                true,
                "",
                false,
                false,
                eventList = arrayListOf<String>()
            )
        }

        /**
         * The two update methods differ only in their sixth and seventh arguments. This one passes
         * true and then the stored clientSideCached; the other passes the stored forceEnabled and
         * then true.
         */
        fun updateEvents() {
            val experiment = ExperimentManager.getExperiment(FEATURE_NAME)
            ExperimentManager.saveExperiment(
                FEATURE_NAME,
                FEATURE_NAME,
                experiment?.payload ?: "",
                experiment?.recordAnalytics ?: false,
                experiment?.metadata ?: null,
                true,
                experiment?.clientSideCached ?: false)
        }

        fun updateEventsAndRecord() {
            val experiment = ExperimentManager.getExperiment(FEATURE_NAME)
            ExperimentManager.saveExperiment(
                FEATURE_NAME,
                FEATURE_NAME,
                experiment?.payload ?: "",
                experiment?.recordAnalytics ?: false,
                experiment?.metadata ?: null,
                experiment?.forceEnabled ?: false,
                true)
        }
    }
}
