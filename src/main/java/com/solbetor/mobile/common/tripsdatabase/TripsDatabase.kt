/*
 * Room generates the concrete database and the TripDao it returns.
 */
package com.solbetor.mobile.common.tripsdatabase

import androidx.room.RoomDatabase

abstract class TripsDatabase : RoomDatabase() {
    abstract fun tripDao(): TripDao
}
