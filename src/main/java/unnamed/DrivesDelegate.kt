package unnamed

/** The driving (drive-tracking) SDK as the screens see it; its members come with the screens that use them. */
interface DrivesDelegate {
    /** The install attribution passed to the SDK (a copy: write it back with [setAttributionParams]); none kept here. */
    fun getAttributionParams(): MutableMap<String, String> = HashMap()

    fun setAttributionParams(params: Map<String, String>) = Unit

    /** The keys of the attribution's ad and ad set. */
    fun getAdKey() = "af_ad"

    fun getAdSetKey() = "af_adset"

    /** The member opted in to having drives recorded, and whether they have; none kept here. */
    fun acceptOptIn() = Unit

    fun isOptedIn() = false

    /** The member turned drive recording off (garage: the vehicles and driving settings). */
    fun optOut() = Unit

    /** The drives onboarding was gone through to its end. */
    fun completeOnboarding() = Unit

    /** Drive recording's controls (the drives primer; the upgrade and location-state receivers): on while opted in. */
    fun isEnabled() = isOptedIn()

    fun start() = Unit

    fun stop() = Unit

    fun resume() = start()

    /** A drive under way (the restaurant details then keep their location text); none kept here. */
    fun isDriving() = false

    /** The root toast's button: the drives feature is on; a link's drives ad and page (its query's keys), the
     *  drives tab when it names none. */
    val isDrivesEnabled: Boolean get() = com.solbetor.mobile.common.feature.DrivesFeature.get().isEnabled()

    val bwoAdIdQueryKey: String get() = "bwo_ad_id"

    val drivesUrlQueryKey: String get() = "drives_url"

    val defaultDrivesUrl: String get() = "solbetor://drives"
}
