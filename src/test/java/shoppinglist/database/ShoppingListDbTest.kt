/*
 * Exercises the shopping-list database through its perform block: each test writes rows with the
 * query objects and reads them back in the same block. The tests check that write-ins live as long
 * as their list, that an upsert replaces by id, that a write-in for a list with no row is refused,
 * and that deleting an action removes its detail rows. Robolectric supplies the Android
 * application the driver factory needs.
 */
package shoppinglist.database

import android.database.sqlite.SQLiteConstraintException
import app.shopping.ListAction
import app.shopping.WriteIn
import com.caltano.platform.data.shoppinglist.impl.database.ActionTypeDb
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The shopping-list store on SQLDelight's Android driver: lists, their items, and the queued actions. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListDbTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so every test gets its own
     * ShoppingListDb object.
     */
    private val db = ShoppingListDb(driverFactory = DatabaseDriverFactory(RuntimeEnvironment.getApplication()))

    @Test
    fun aListsWriteInsAreKeptUntilTheListIsPurged() = runBlocking {
        db.perform {
            // markStale puts list-1 in place as a stale list; that lets the write-in's list
            // reference resolve below and also marks the list for purgeStale.
            shoppingListQueries.markStale("list-1", "rev-1")
            writeInQueries.upsertCategory("w-1", "list-1", false, "Milk", 0L)
            assertEquals(listOf(WriteIn("w-1", "list-1", false, "Milk", 0L)), writeInQueries.observeCategories().executeAsList())
            // Purging the stale list takes its write-ins with it, which the empty result below
            // shows.
            shoppingListQueries.purgeStale()
            assertTrue(writeInQueries.observeCategories().executeAsList().isEmpty())
        }
    }

    @Test
    fun aWriteInUpsertedAgainTakesTheNewValues() = runBlocking {
        db.perform {
            shoppingListQueries.markStale("list-1", "rev-1")
            writeInQueries.upsertCategory("w-1", "list-1", false, "Milk", 0L)
            // The id w-1 is the same, so every column is replaced and one row remains rather than
            // two.
            writeInQueries.upsertCategory("w-1", "list-1", true, "Oat milk", 1L)
            assertEquals(listOf(WriteIn("w-1", "list-1", true, "Oat milk", 1L)), writeInQueries.observeCategories().executeAsList())
        }
    }

    @Test
    fun aWriteInForAnUnknownListIsRefused() = runBlocking {
        db.perform {
            // No list row exists for no-such-list, so the reference from the write-in to its list
            // fails as a constraint error.
            assertThrows(SQLiteConstraintException::class.java) {
                writeInQueries.upsertCategory("w-1", "no-such-list", false, "Milk", 0L)
            }
        }
        // Makes the block end in Unit so the test method returns void, as JUnit requires;
        // otherwise it would return assertThrows' exception.
        Unit
    }

    @Test
    fun aQueuedActionKeepsItsTypeAndTakesItsDetailsWhenDeleted() = runBlocking {
        db.perform {
            actionQueries.insertAction("a-1", ActionTypeDb.REMOVE)
            // The note belongs to action a-1; deleting the action below removes it as well.
            removeQueries.saveNote("a-1", "w-1")
            assertEquals(listOf(ListAction("a-1", ActionTypeDb.REMOVE)), actionQueries.observeActions().executeAsList())
            actionQueries.deleteAction("a-1")
            assertTrue(removeQueries.observeNotes("a-1").executeAsList().isEmpty())
        }
    }
}
