/*
 * Declares the Room database that stores StationRatedInfo rows at schema version 1, reached
 * through ratedInfoDao.
 */
package com.solbetor.mobile.station

import androidx.room.Database
import androidx.room.RoomDatabase
import com.solbetor.mobile.common.entities.StationRatedInfo

@Database(entities = [(StationRatedInfo::class)], version = 1)
abstract class StationRatedInfoDatabase : RoomDatabase() {
    abstract fun ratedInfoDao(): StationRatedInfoDao
}
