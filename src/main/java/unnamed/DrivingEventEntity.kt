package unnamed

import com.gallevo.sdk.AnalyzedDriveInfo
import com.google.gson.Gson

/** An event of a stored drive (table WsDriveInfoEvent): its type, severity, and where and when it started and ended. */
data class DrivingEventEntity(
    val id: Long?,
    val driveId: String,
    val endLocationWs: String,
    val endTimestampMillis: Long,
    val wsEventType: String,
    val wsSeverity: String,
    val startLocationWs: String,
    val startTimestampMillis: Long
) {
    companion object {
        fun fromDriveInfo(info: AnalyzedDriveInfo) = info.events.map {
            DrivingEventEntity(null, info.driveId, Gson().toJson(it.endLocation), it.endTimestampMillis, it.eventType,
                it.severity, Gson().toJson(it.startLocation), it.startTimestampMillis)
        }
    }
}
