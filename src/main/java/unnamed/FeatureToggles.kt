package unnamed

import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.feature.Feature

/** Switches set by experiment: "force_launch_screen" "on" sends app links through the launch screen. */
object FeatureToggles {
    val forceLaunchScreen: Feature
        get() = Experiments.instance.getVariant("force_launch_screen").let {
            Feature("force_launch_screen", it?.variant, it?.variant == "on", it?.recordAnalytics ?: false, it?.forceEnabled ?: false)
        }
}
