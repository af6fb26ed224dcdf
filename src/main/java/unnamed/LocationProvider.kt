package unnamed

/** Says whether a location to search around is at hand. */
fun interface LocationProvider {
    fun isAvailable(): Boolean

    /** trends: whether the location may be used, and the location to search around (a fix asked for first, waiting at most [timeoutMs]). */
    fun canUseLocation() = isAvailable()

    fun requestLocation(timeoutMs: Long) {}

    fun getLocation(): android.location.Location? = null

    /** shell (challenges): whether the device's location is switched on. */
    fun isLocationEnabled() = isAvailable()
}
