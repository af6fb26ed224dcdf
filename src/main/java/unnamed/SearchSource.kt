package unnamed

/**
 * where a search from the older station-list toolbar was made, as its analytics event names it (a search
 * made on the map says "Map" itself): the user's country, "Unknown" while none is known.
 */
object SearchSource {
    fun resolve(country: String?): String = if (country.isNullOrEmpty()) "Unknown" else country
}
