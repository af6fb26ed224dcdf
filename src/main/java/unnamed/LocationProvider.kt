package unnamed

/** Says whether a location to search around is at hand. */
fun interface LocationProvider {
    fun isAvailable(): Boolean
}
