/*
 * Stores and reads rows of the Remove table, each an id and an itemId, for ShoppingListNoteDao.
 * observeNotes filters rows by id through RemoveSelectQuery and maps them to RemoveItem. saveNote
 * inserts one row, then notifies the listener list of database.removeQueries.
 */
package app.shopping.queries

import app.shopping.RemoveItem
import app.shopping.ShoppingListNoteDao
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class RemoveQueriesImpl(
    private val database: ShoppingListDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver), ShoppingListNoteDao {
    public val queries: MutableList<Query<*>> = copyOnWriteList()

    override fun observeNotes(id: String): Query<RemoveItem> = selectRemoveMapped(id, RemoveCreator::invoke)

    /**
     * Both columns are read with !!, so a NULL in either throws during mapping.
     */
    public fun <T : Any> selectRemoveMapped(id: String, mapper: (id: String, itemId: String) -> T): Query<T> =
            RemoveSelectQuery(id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!
        )
    }

    override fun saveNote(id: String, itemId: String) {
        driver.execute(1221330943, """
            |INSERT INTO Remove(id, itemId)
            |VALUES(?, ?)
        """.trimMargin(), 2) {
            bindString(1, id)
            bindString(2, itemId)
        }
        notifyQueries(1221330943) {
            database.removeQueries.queries
        }
    }

    /**
     * As an inner class it registers in the enclosing queries list and reuses the outer driver.
     * The id is bound again on each execute, so a re-run after saveNote filters by the same id.
     */
    private inner class RemoveSelectQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(queries, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(-1786872830, """SELECT * FROM Remove WHERE id = ?""", 1) {
            bindString(1, id)
        }

        override fun toString(): String = "Remove.sq:selectRemove"
    }

    private object RemoveCreator {
        public operator fun invoke(id: String, itemId: String): RemoveItem = RemoveItem(
                id = id,
                itemId = itemId
            )
    }
}
