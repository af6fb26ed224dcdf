/*
 * Builds the outage feature from the "outage" flag variant, or reuses any instance that find
 * returns. The variant's JSON maps integer codes to comma-separated names, and load inverts this
 * into states, keyed by the upper-cased name. The feature is enabled only when the variant is
 * named "outage" and at least one state was parsed. enable and forceEnable on the instance call
 * the companion, which writes the flag back through FeatureFlags and leaves this object unchanged.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken
import unnamed.EventDetailsMap

class OutageFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    val states: Map<String, Int>,
    forceEnabled: Boolean,
    clientSideCached: Boolean
) : Feature("outage", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {

        fun load(): OutageFeature {
            return (find("outage") as OutageFeature?) ?: run {
                val variant = FeatureFlags.flags.variant("outage")
                val states = EventDetailsMap<String, Int>()
                if (variant != null) {
                    try {
                        // Example: {"3":"down,slow"} gives states DOWN→3 and SLOW→3. A name listed
                        // under two codes keeps the code seen last.
                        GsonInstances.gson.fromJson<Map<Int, String>>(variant.json() ?: "", object :
                            TypeToken<EventDetailsMap<Int, String>>() {}.type).forEach { entry ->
                            val code = entry.key
                            entry.value.split(",").forEach {
                                states[it.uppercase()] = code
                            }
                        }
                    } catch (e: Exception) {
                        // A parse failure is logged, not thrown. states keeps any entries added
                        // before the failure, and if it stays empty the feature is disabled.
                        ServiceLocator.get().logger().log(e)
                    }
                }
                val enabled = "outage".equals(variant?.variant(), ignoreCase = true) && states.isNotEmpty()
                OutageFeature(
                    enabled,
                    variant?.variant() ?: "",
                    variant?.isRecordAnalytics ?: false,
                    states,
                    variant?.isForceEnabled ?: false,
                    false
                )
            }
        }

        fun enable() {
            FeatureFlags.flags.update("outage", "outage", null, true, null, false)
        }

        fun forceEnable() {
            FeatureFlags.flags.update("outage", "outage", null, true, null, true)
        }
    }

    fun enable() {
        OutageFeature.enable()
    }

    fun forceEnable() {
        OutageFeature.forceEnable()
    }
}
