package unnamed

import com.gallevo.sdk.AnalyzedDriveInfo
import com.gallevo.sdk.LocationPoint
import com.google.gson.Gson

/** A point of a stored drive's route (table WsDriveInfoWaypoint); the position is kept as JSON. */
data class WaypointEntity(val id: Long?, val driveId: String, val locationWs: String, val timestampMillis: Long) {
    val location: LocationPoint get() = Gson().fromJson(locationWs, LocationPoint::class.java)

    companion object {
        fun fromDriveInfo(info: AnalyzedDriveInfo) =
            info.waypoints.map { WaypointEntity(null, info.driveId, Gson().toJson(it.location), it.timestampMillis) }
    }
}
