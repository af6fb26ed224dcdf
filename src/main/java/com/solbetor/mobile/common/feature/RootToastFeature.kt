package com.solbetor.mobile.common.feature

import com.google.gson.reflect.TypeToken
import com.solbetor.mobile.common.feature.entities.RootToastCard
import com.solbetor.mobile.common.json.GsonInstances

/**
 * Always constructed disabled, with no name or variant and analytics off.
 */
class RootToastFeature protected constructor() : Feature(null, null, false, false, false, false) {
    companion object {
        /**
         * The card [name] of the "root_toast" experiment's payload (its cards by name), while the experiment
         * is on; none when it is off, has no payload or no card of that name.
         */
        @JvmStatic
        fun card(name: String): RootToastCard? = FeatureFlags.getExperiment("root_toast")
            ?.takeIf { it.variant == "on" }?.payload
            ?.let { GsonInstances.GENERIC.fromJson<Map<String, RootToastCard>>(it, object : TypeToken<Map<String, RootToastCard>>() {}.type) }
            ?.get(name)
    }
}
