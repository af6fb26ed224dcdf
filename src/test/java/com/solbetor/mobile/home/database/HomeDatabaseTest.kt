/*
 * Opens the Room home database by file name on the test application and works on its tables with
 * raw SQL through the writable SupportSQLiteDatabase. The first test checks the foreign keys.
 * Events and appLocations rows are removed with their card, an event for a missing card is
 * refused, and card_viewed rows survive the delete until clearAllTables. The second test closes a
 * database holding one card, opens the same file again and expects that card to still be there.
 */
package com.solbetor.mobile.home.database

import android.database.sqlite.SQLiteConstraintException
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home database as Room opens it: its tables, the rows that go with a card, a stored copy opened again. */
@RunWith(RobolectricTestRunner::class)
class HomeDatabaseTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * allowMainThreadQueries lets queries run on the test's own thread, where Room would otherwise
     * refuse them.
     */
    private fun open() = Room.databaseBuilder(app, HomeDatabase::class.java, "home_cards.db").allowMainThreadQueries().build()

    /**
     * COUNT(*) gives exactly one row, so this moves to it, reads column 0, and use closes the
     * cursor.
     */
    private fun SupportSQLiteDatabase.count(table: String) = query("SELECT COUNT(*) FROM `$table`").use { it.moveToFirst(); it.getInt(0) }

    /**
     * The three numeric columns get 0. Events and appLocations rows point at a card through this
     * cardName.
     */
    private fun SupportSQLiteDatabase.addCard(name: String) =
        execSQL("INSERT INTO cards (cardName, imageHeight, imageWidth, suppressed) VALUES (?, ?, ?, ?)", arrayOf<Any>(name, 0, 0, 0))

    private fun SupportSQLiteDatabase.addEvent(card: String) =
        execSQL("INSERT INTO events (cardName, eventName, action) VALUES (?, ?, ?)", arrayOf<Any>(card, "VIEW", "log"))

    @Test
    fun aCardsRowsGoWithItButItsViewedMarkStays() {
        val database = open()
        val sql = database.openHelper.writableDatabase
        sql.addCard("pay")
        sql.addEvent("pay")
        sql.execSQL("INSERT INTO appLocations (cardName, appLocations) VALUES (?, ?)", arrayOf<Any>("pay", "HOME"))
        sql.execSQL("INSERT INTO card_viewed (cardName, locallyViewed) VALUES (?, ?)", arrayOf<Any>("pay", 1))
        // An event of no card is refused: the foreign keys are on.
        assertThrows(SQLiteConstraintException::class.java) { sql.addEvent("none") }

        // The delete removes the card's one events row and one appLocations row with it, but
        // leaves its card_viewed row at a count of 1.
        sql.execSQL("DELETE FROM cards WHERE cardName = ?", arrayOf<Any>("pay"))
        assertEquals(0, sql.count("events"))
        assertEquals(0, sql.count("appLocations"))
        assertEquals(1, sql.count("card_viewed"))
        // The dao is cached, so both calls return the same instance.
        assertSame(database.getHomeCardDao(), database.getHomeCardDao())

        // clearAllTables empties every table, including card_viewed, which the card delete left
        // alone.
        database.clearAllTables()
        assertEquals(0, sql.count("card_viewed"))
        database.close()
    }

    @Test
    fun aStoredDatabaseOpensAgainWithItsCards() {
        // apply adds the card and returns the database, so it is closed before the same file is
        // opened again.
        open().apply { openHelper.writableDatabase.addCard("trends") }.close()
        val again = open()
        assertEquals(1, again.openHelper.writableDatabase.count("cards"))
        again.close()
    }
}
