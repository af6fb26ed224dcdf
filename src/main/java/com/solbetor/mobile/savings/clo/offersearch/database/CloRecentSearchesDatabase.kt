/*
 * Room database for recent offer searches, exposing one DAO.
 */
package com.solbetor.mobile.savings.clo.offersearch.database

import androidx.room.RoomDatabase

abstract class CloRecentSearchesDatabase : RoomDatabase() {

    abstract fun cloRecentSearchDao(): CloRecentSearchDao

}
