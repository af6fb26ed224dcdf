package app.location

/** A position (a store's), in degrees. */
data class LatLong(val latitude: Double, val longitude: Double)
