package location

/** A position: where the device is, or the coordinates a screen was opened with. */
data class CurrentLocation(val latitude: Double, val longitude: Double)
