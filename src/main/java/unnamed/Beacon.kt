package unnamed

/** An iBeacon heard in a scan: its ids, signal and how near it is ([Beacon.PROXIMITY_UNKNOWN] .. [Beacon.PROXIMITY_FAR]). */
class Beacon(val address: String?, val uuid: String, val major: Int, val minor: Int, val txPower: Int, val rssi: Int) {
    var proximityType = PROXIMITY_UNKNOWN
    var previousProximityType = PROXIMITY_UNKNOWN

    /** Estimated distance in metres from the signal measured at one metre ([txPower]) and the one heard. */
    val distance: Double
        get() {
            if (rssi == 0 || txPower == 0) return -1.0
            val ratio = rssi.toDouble() / txPower
            return if (ratio < 1.0) Math.pow(ratio, 10.0) else 0.89976 * Math.pow(ratio, 7.7095) + 0.111
        }

    val key get() = "$uuid:$major:$minor"

    companion object {
        const val PROXIMITY_UNKNOWN = 0
        const val PROXIMITY_IMMEDIATE = 1
        const val PROXIMITY_NEAR = 2
        const val PROXIMITY_FAR = 3
    }
}
