/*
 * Room database whose only accessor returns the filters DAO.
 */
package com.solbetor.mobile.parking.search.filters.database

import androidx.room.RoomDatabase

abstract class FiltersDatabase : RoomDatabase() {
    abstract fun filterDao(): FilterDao
}
