package com.selrator.appex.logging.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.selrator.appex.logging.data.db.dao.EventDao
import com.selrator.appex.logging.data.db.table.EventModel

/** The events waiting to be synced; Room's ArityLoggingDb_Impl implements it. */
@Database(entities = [EventModel::class], version = 1)
abstract class ArityLoggingDb : RoomDatabase() {
    abstract fun eventDao(): EventDao
}
