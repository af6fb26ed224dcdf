/*
 * Abstract Room database that exposes the DAO for recent searches.
 */
package com.solbetor.mobile.common.managers

import androidx.room.RoomDatabase

abstract class RecentSearchesDatabase : RoomDatabase() {

    abstract fun recentSearchDao(): RecentSearchDao

}
