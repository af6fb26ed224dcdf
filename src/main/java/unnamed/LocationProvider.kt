package unnamed

/** Says whether a location to search around is at hand. */
fun interface LocationProvider {
    fun isAvailable(): Boolean

    /** trends: whether the location may be used, and the location to search around (a fix asked for first, waiting at most [timeoutMs]). */
    fun canUseLocation() = isAvailable()

    fun requestLocation(timeoutMs: Long) {}

    fun getLocation(): android.location.Location? = null

    /** Challenges: whether the device's location is switched on. */
    fun isLocationEnabled() = isAvailable()

    /** LocationInitTask: told of the fixes that follow until removed; a provider that only answers whether a
     *  location is at hand has no fixes to tell. */
    fun addLocationListener(listener: com.google.android.gms.location.LocationListener) {}

    fun removeLocationListener(listener: com.google.android.gms.location.LocationListener) {}

    /** LocationInitTask: a fresh fix asked for; a provider whose updates run already has nothing more to ask. */
    fun requestLocation() {}
}
