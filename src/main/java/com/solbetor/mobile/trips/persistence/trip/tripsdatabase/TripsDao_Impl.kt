/*
 * Maps the trip entities to and from rows of the TripsInfo, TripsEvent, SpeedingInfo,
 * TripsWaypoint and TripsEventWaypoint tables with plain SQL and ContentValues through Room's open
 * helper. Every write runs inside runInTransaction, so if a statement throws, the rows of that
 * call already written are rolled back. Reads build TripServerInfo rows from TripsInfo first and
 * then attach each trip's events, waypoints, event waypoints and speeding infos by its id. Column
 * names and cursor indexes are written out by hand, so a field added to an entity must be added to
 * its values mapping, its SELECT and its index list alike.
 */
package com.solbetor.mobile.trips.persistence.trip.tripsdatabase

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery

/** TripsDao on TripsDatabase_Impl's tables; a trip and its rows are read in one transaction. */
class TripsDao_Impl(private val db: RoomDatabase) : TripsDao {

    /**
     * Inserts the rows one by one in a single transaction; if any insert throws, the transaction
     * ends without being marked successful and the rows of this list already inserted are undone.
     * An empty list commits a transaction that writes nothing.
     */
    private fun <T> insert(table: String, rows: List<T>, values: (T) -> ContentValues) = db.runInTransaction {
        rows.forEach { db.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_ABORT, values(it)) }
    }

    /**
     * Builds a row from column-to-value pairs: null becomes an explicit SQL NULL, and a value of a
     * type not matched below, a Boolean say, is left out of the row altogether.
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

    /**
     * Every TripServerInfo column, shared by insert and update so both write the same set;
     * wsUserMode is the only one that may be null.
     */
    private fun TripServerInfo.values() = values("id" to id, "startTimeMs" to startTimeMs, "endTimeMs" to endTimeMs,
        "wsUserMode" to wsUserMode, "distanceMeters" to distanceMeters, "averageSpeed" to averageSpeed, "maxSpeed" to maxSpeed,
        "overallDriveScore" to overallDriveScore, "fuelEfficiencyScore" to fuelEfficiencyScore, "startAddress" to startAddress,
        "endAddress" to endAddress, "wsExpenseType" to wsExpenseType, "driveId" to driveId)

    override fun insertTripServerInfo(infos: List<TripServerInfo>) = insert("TripsInfo", infos) { it.values() }

    override fun insertTripEvents(events: List<TripEvent>) = insert("TripsEvent", events) {
        values("tripId" to it.tripId, "eventId" to it.eventId, "wsEventType" to it.wsEventType, "wsSeverity" to it.wsSeverity)
    }

    override fun insertTripSpeedingInfo(infos: List<TripSpeedingInfo>) = insert("SpeedingInfo", infos) {
        values("speedInfoWayPointId" to it.speedInfoWayPointId, "tripId" to it.tripId, "eventId" to it.eventId,
            "avgSpeed" to it.avgSpeed, "maxSpeed" to it.maxSpeed, "speedLimit" to it.speedLimit)
    }

    override fun insertTripWaypoints(waypoints: List<TripWaypoint>) = insert("TripsWaypoint", waypoints) {
        values("wayPointId" to it.wayPointId, "id" to it.id, "tripLocationPoint" to it.tripLocationPoint, "timeStamp" to it.timeStamp)
    }

    override fun insertTripEventWayPoints(wayPoints: List<TripEventWayPoint>) = insert("TripsEventWaypoint", wayPoints) {
        values("eventWayPointId" to it.eventWayPointId, "tripId" to it.tripId, "eventId" to it.eventId,
            "tripLocationPoint" to it.tripLocationPoint, "tripsTimestamp" to it.tripsTimestamp)
    }

    override fun updateTripServerInfo(info: TripServerInfo) {
        db.runInTransaction {
            // Rewrites every column, id included, of the row whose id matches; with no such row
            // nothing changes and nothing is thrown.
            db.openHelper.writableDatabase.update("TripsInfo", SQLiteDatabase.CONFLICT_ABORT, info.values(), "id = ?", arrayOf(info.id))
        }
    }

    /** The trip's other rows go with it (ON DELETE CASCADE). */
    override fun deleteTrip(info: TripServerInfo) {
        db.runInTransaction { db.openHelper.writableDatabase.delete("TripsInfo", "id = ?", arrayOf(info.id)) }
    }

    override fun deleteAll() {
        // A null where clause deletes every TripsInfo row, and the same cascade as deleteTrip
        // clears the rows hanging off them.
        db.runInTransaction { db.openHelper.writableDatabase.delete("TripsInfo", null, null) }
    }

    /**
     * Binds args in order and maps each row; use closes the cursor even when the mapper throws,
     * and a query with no rows gives an empty list.
     */
    private fun <T> rows(sql: String, vararg args: Any, row: (Cursor) -> T): MutableList<T> =
        db.query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val result = ArrayList<T>()
            while (cursor.moveToNext()) result.add(row(cursor))
            result
        }

    /**
     * Reads the TripsInfo rows, then four child queries per trip, all in one transaction so no
     * write lands between a trip and its rows: three trips make 1 + 4 × 3 = 13 queries.
     */
    private fun trips(sql: String, vararg args: Any): List<Trip> = db.runInTransaction<List<Trip>> {
        // Indexes 0 to 12 follow the column order of columns below.
        rows(sql, *args) { c ->
            TripServerInfo(c.getString(0), c.getLong(1), c.getLong(2), c.getString(3), c.getDouble(4), c.getDouble(5),
                c.getDouble(6), c.getInt(7), c.getInt(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12))
        }.map { info ->
            Trip(info,
                rows("SELECT tripId, eventId, wsEventType, wsSeverity FROM TripsEvent WHERE tripId = ?", info.id) {
                    TripEvent(it.getString(0), it.getString(1), it.getString(2), it.getString(3))
                },
                rows("SELECT wayPointId, id, tripLocationPoint, timeStamp FROM TripsWaypoint WHERE id = ?", info.id) {
                    // TripsWaypoint links to the trip through its id column, not a tripId column.
                    TripWaypoint(it.getString(0), it.getString(1), it.getString(2), it.getLong(3))
                },
                rows("SELECT eventWayPointId, tripId, eventId, tripLocationPoint, tripsTimestamp FROM TripsEventWaypoint WHERE tripId = ?", info.id) {
                    TripEventWayPoint(it.getString(0), it.getString(1), it.getString(2), it.getString(3), it.getLong(4))
                },
                rows("SELECT speedInfoWayPointId, tripId, eventId, avgSpeed, maxSpeed, speedLimit FROM SpeedingInfo WHERE tripId = ?", info.id) {
                    TripSpeedingInfo(it.getString(0), it.getString(1), it.getString(2), it.getDouble(3), it.getDouble(4), it.getDouble(5))
                })
        }
    }

    /**
     * One SELECT of every TripsInfo column, in the order the mapper in trips reads them.
     */
    private val columns = "SELECT id, startTimeMs, endTimeMs, wsUserMode, distanceMeters, averageSpeed, maxSpeed, " +
        "overallDriveScore, fuelEfficiencyScore, startAddress, endAddress, wsExpenseType, driveId FROM TripsInfo"

    /**
     * The first matching trip, or null when the id is not stored.
     */
    override fun getTripById(tripId: String): Trip? = trips("$columns WHERE id = ?", tripId).firstOrNull()

    override fun getAllTrips(): List<Trip> = trips("$columns ORDER BY startTimeMs DESC")

    /**
     * Pages in newest-first order: pageSize 20 with offset 40 gives the 41st to 60th trip.
     */
    override fun getTrips(pageSize: Int, offset: Int): List<Trip> =
        trips("$columns ORDER BY startTimeMs DESC LIMIT ? OFFSET ?", pageSize, offset)
}
