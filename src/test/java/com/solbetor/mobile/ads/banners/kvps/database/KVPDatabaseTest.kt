/*
 * Opens the KVP Room database on a named file and writes through its raw SQLite handle. It checks
 * that a second row for the same key fails a constraint, then reads the first value back after
 * closing and reopening.
 */
package com.solbetor.mobile.ads.banners.kvps.database

import android.database.sqlite.SQLiteConstraintException
import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ad key-value pairs' database as Room opens it: one value a key, kept when opened again. */
@RunWith(RobolectricTestRunner::class)
class KVPDatabaseTest {
    /**
     * A file name, rather than an in-memory database, keeps rows between the two opens;
     * main-thread queries are allowed because the test calls everything on its own thread.
     */
    private fun open() = Room.databaseBuilder(RuntimeEnvironment.getApplication(), KVPDatabase::class.java, "kvps.db")
        .allowMainThreadQueries().build()

    @Test
    fun aKeyHoldsOneValueAndOutlivesTheConnection() {
        val database = open()
        val sql = database.openHelper.writableDatabase
        sql.execSQL("INSERT INTO KVP (`key`, `value`) VALUES (?, ?)", arrayOf<Any>("zone", "home"))
        // The same key with another value must break a constraint, so the first value "home" is
        // the one kept.
        assertThrows(SQLiteConstraintException::class.java) {
            sql.execSQL("INSERT INTO KVP (`key`, `value`) VALUES (?, ?)", arrayOf<Any>("zone", "list"))
        }
        // Repeated calls return the same DAO instance.
        assertSame(database.kvpDao(), database.kvpDao())
        database.close()

        val again = open()
        again.openHelper.writableDatabase.query("SELECT `value` FROM KVP WHERE `key` = ?", arrayOf<Any>("zone")).use {
            it.moveToFirst()
            assertEquals("home", it.getString(0))
        }
        // Empties the tables before closing, so the row does not stay in the file.
        again.clearAllTables()
        again.close()
    }
}
