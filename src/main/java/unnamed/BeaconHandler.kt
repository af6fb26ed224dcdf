package unnamed

import android.content.Context
import com.solbetor.services.SharedBeaconsDetectorService

/**
 * Follows each beacon's proximity between scans and hands a beacon to the service when it comes into range or
 * changes zone (immediate, near, far), with the zone it had before.
 */
class BeaconHandler(context: Context, private val service: SharedBeaconsDetectorService) {
    private val proximities = HashMap<String, Int>()

    fun handleBeacon(beacon: Beacon) {
        val distance = beacon.distance
        beacon.proximityType = when {
            distance < 0 -> Beacon.PROXIMITY_UNKNOWN
            distance < 0.5 -> Beacon.PROXIMITY_IMMEDIATE
            distance < 4.0 -> Beacon.PROXIMITY_NEAR
            else -> Beacon.PROXIMITY_FAR
        }
        beacon.previousProximityType = proximities[beacon.key] ?: Beacon.PROXIMITY_UNKNOWN
        if (beacon.proximityType == Beacon.PROXIMITY_UNKNOWN || beacon.proximityType == beacon.previousProximityType) return
        proximities[beacon.key] = beacon.proximityType
        service.onBeaconDetected(beacon)
    }

    fun release() = proximities.clear()
}
