/*
 * Room database base class whose only exposed access is the home card DAO.
 */
package com.solbetor.mobile.home.database

import androidx.room.RoomDatabase

abstract class HomeDatabase : RoomDatabase() {
    abstract fun getHomeCardDao(): HomeCardDao
}
