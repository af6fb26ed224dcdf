/*
 * Room database exposing three DAOs through abstract getters, with one process-wide instance built
 * lazily by getDatabase. The first call builds the database named DE with a callback that logs
 * creation and opening, and later calls return the cached instance. The volatile field plus a lock
 * keep concurrent first calls from building two instances.
 */
package com.selrator.coreEngine.persistence.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.selrator.coreEngine.logging.Logger
import com.selrator.coreEngine.persistence.model.core.dao.CoreDao
import com.selrator.coreEngine.persistence.model.event.dao.EventDao
import com.selrator.coreEngine.persistence.model.event.dao.LocationDao

abstract class SDKDatabase : RoomDatabase() {

    abstract fun getCoreDao(): CoreDao

    abstract fun getEventDao(): EventDao

    abstract fun getLocationDao(): LocationDao

    companion object {
        private const val TAG = "SDK_DB"
        @Volatile
        private var instance: SDKDatabase? = null

        fun getDatabase(context: Context): SDKDatabase {
            return instance ?: synchronized(this) {
                // Checked again under the lock so a thread that waited while another built the
                // instance reuses it instead of building a second one.
                instance ?: Room.databaseBuilder(context, SDKDatabase::class.java, "DE")
                    .addCallback(DatabaseCallback()).build()
                    .also {
                        instance = it
                    }
            }
        }

        /**
         * Room calls onCreate only when the database is first created, and onOpen each time it is
         * opened.
         */
        class DatabaseCallback : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                Logger.log(true, TAG, "getDatabase", "DB created !!")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                Logger.log(true, TAG, "getDatabase", "DB opened = ${instance?.isOpen}")
            }
        }
    }
}
