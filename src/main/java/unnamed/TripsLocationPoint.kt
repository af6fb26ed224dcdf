package unnamed

/** A route point of a stored trip, read from its "latitude,longitude" form. */
data class TripsLocationPoint(val latitude: Double, val longitude: Double) {
    companion object {
        @JvmStatic
        fun parse(point: String): TripsLocationPoint? {
            val parts = point.split(",")
            val lat = parts.getOrNull(0)?.trim()?.toDoubleOrNull() ?: return null
            val lng = parts.getOrNull(1)?.trim()?.toDoubleOrNull() ?: return null
            return TripsLocationPoint(lat, lng)
        }
    }
}
