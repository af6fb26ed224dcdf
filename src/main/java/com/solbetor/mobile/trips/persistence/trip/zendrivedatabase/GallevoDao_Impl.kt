/*
 * Reads and writes the detection SDK's drives: one row per drive in TripInformation, with
 * waypoints in WsDriveInfoWaypoint and events in WsDriveInfoEvent linked by driveId. Each insert
 * runs its whole list in one transaction through Room's open helper, and getAllTrips reads every
 * drive and then its waypoints and events inside one transaction. Column names and cursor indexes
 * are written by hand, so a field added to an entity must be added to its values mapping, its
 * SELECT and its index list together.
 */
package com.solbetor.mobile.trips.persistence.trip.zendrivedatabase

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import unnamed.DrivingEventEntity
import unnamed.WaypointEntity

/** GallevoDao on GallevoDatabase_Impl's tables; a drive and its rows are read in one transaction. */
class GallevoDao_Impl(private val db: RoomDatabase) : GallevoDao {

    /**
     * One transaction per list: a row that throws rolls back the rows of this list already
     * inserted.
     */
    private fun <T> insert(table: String, rows: List<T>, values: (T) -> ContentValues) = db.runInTransaction {
        rows.forEach { db.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_ABORT, values(it)) }
    }

    /**
     * Null is written as SQL NULL, as for a userMode or sessionId the SDK left out; a value of a
     * type not matched below is dropped from the row.
     */
    private fun values(vararg pairs: Pair<String, Any?>) = ContentValues().apply {
        pairs.forEach { (key, value) ->
            when (value) {
                null -> putNull(key)
                is String -> put(key, value)
                is Long -> put(key, value)
                is Int -> put(key, value)
                is Double -> put(key, value)
            }
        }
    }

    override fun insertTripInformation(infos: List<TripInformation>) = insert("TripInformation", infos) {
        values("driveId" to it.driveId, "averageSpeed" to it.averageSpeed, "distanceMeters" to it.distanceMeters,
            "driveType" to it.driveType, "endTimeMillis" to it.endTimeMillis, "maxSpeed" to it.maxSpeed, "score" to it.score,
            "sessionId" to it.sessionId, "startTimeMillis" to it.startTimeMillis, "trackingId" to it.trackingId,
            "userMode" to it.userMode, "startAddress" to it.startAddress, "endAddress" to it.endAddress)
    }

    override fun insertWaypoints(waypoints: List<WaypointEntity>) = insert("WsDriveInfoWaypoint", waypoints) {
        values("id" to it.id, "driveId" to it.driveId, "locationWs" to it.locationWs, "timestampMillis" to it.timestampMillis)
    }

    override fun insertDrivingEvents(events: List<DrivingEventEntity>) = insert("WsDriveInfoEvent", events) {
        values("id" to it.id, "driveId" to it.driveId, "endLocationWs" to it.endLocationWs,
            "endTimestampMillis" to it.endTimestampMillis, "wsEventType" to it.wsEventType, "wsSeverity" to it.wsSeverity,
            "startLocationWs" to it.startLocationWs, "startTimestampMillis" to it.startTimestampMillis)
    }

    override fun deleteTrip(tripId: String) {
        // Deletes by driveId, the key the route and event rows share.
        db.runInTransaction { db.openHelper.writableDatabase.delete("TripInformation", "driveId = ?", arrayOf(tripId)) }
    }

    /**
     * Binds args in order, maps every row and closes the cursor through use, on failure too; no
     * rows gives an empty list.
     */
    private fun <T> rows(sql: String, vararg args: Any, row: (Cursor) -> T): MutableList<T> =
        db.query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val result = ArrayList<T>()
            while (cursor.moveToNext()) result.add(row(cursor))
            result
        }

    /**
     * getInt reads NULL as 0, so userMode goes through this to keep a missing mode null rather
     * than 0.
     */
    private fun Cursor.intOrNull(i: Int) = if (isNull(i)) null else getInt(i)

    /**
     * mapTo builds a fresh ArrayList, so the caller gets its own mutable list; n drives take 1 +
     * 2n queries, e.g. 5 drives make 11.
     */
    override fun getAllTrips(): MutableList<GallevoTrip> = db.runInTransaction<MutableList<GallevoTrip>> {
        // Indexes 0 to 12 follow this SELECT, which lists the columns in TripInformation's
        // constructor order.
        rows("SELECT driveId, averageSpeed, distanceMeters, driveType, endTimeMillis, maxSpeed, score, sessionId, " +
            "startTimeMillis, trackingId, userMode, startAddress, endAddress FROM TripInformation") { c ->
            TripInformation(c.getString(0), c.getDouble(1), c.getDouble(2), c.getInt(3), c.getLong(4), c.getDouble(5),
                c.getInt(6), c.getString(7), c.getLong(8), c.getString(9), c.intOrNull(10), c.getString(11), c.getString(12))
        }.mapTo(ArrayList()) { info ->
            GallevoTrip(info,
                rows("SELECT id, driveId, locationWs, timestampMillis FROM WsDriveInfoWaypoint WHERE driveId = ? ORDER BY id", info.driveId) {
                    // Rows come back in ascending id order.
                    WaypointEntity(it.getLong(0), it.getString(1), it.getString(2), it.getLong(3))
                },
                rows("SELECT id, driveId, endLocationWs, endTimestampMillis, wsEventType, wsSeverity, startLocationWs, " +
                    "startTimestampMillis FROM WsDriveInfoEvent WHERE driveId = ? ORDER BY id", info.driveId) {
                    // The SELECT puts the end location and time before the start ones, and the
                    // indexes follow that order.
                    DrivingEventEntity(it.getLong(0), it.getString(1), it.getString(2), it.getLong(3), it.getString(4),
                        it.getString(5), it.getString(6), it.getLong(7))
                })
        }
    }
}
