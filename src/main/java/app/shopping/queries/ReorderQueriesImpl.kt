/*
 * Stores and reads rows of the Reorder table, where each id keeps a list of ids flattened into one
 * text column, for ProductTagDao. replaceTags encodes the list with
 * database.reorderAdapter.idsAdapter and inserts the row. selectReorderMapped decodes the list
 * with that same adapter, so a list round-trips only while both sides use it.
 */
package app.shopping.queries

import app.shopping.ProductTagDao
import app.shopping.ReorderItems
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ReorderQueriesImpl(
    private val database: ShoppingListDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver), ProductTagDao {
    public val queries: MutableList<Query<*>> = copyOnWriteList()

    override fun observeTags(id: String): Query<ReorderItems> = selectReorderMapped(id, ReorderCreator::invoke)

    public fun <T : Any> selectReorderMapped(id: String, mapper: (id: String, ids: List<String>) -> T): Query<T> =
            ReorderSelectQuery(id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            database.reorderAdapter.idsAdapter.decode(cursor.getString(1)!!)
        )
    }

    /**
     * Runs a plain INSERT, then tells the listeners registered in the database.reorderQueries list
     * that the table changed.
     */
    override fun replaceTags(id: String, ids: List<String>) {
        driver.execute(-666509911, """
            |INSERT INTO Reorder(id, ids)
            |VALUES(?, ?)
        """.trimMargin(), 2) {
            bindString(1, id)
            bindString(2, database.reorderAdapter.idsAdapter.encode(ids))
        }
        notifyQueries(-666509911) {
            database.reorderQueries.queries
        }
    }

    /**
     * As an inner class it shares the outer queries list and driver, and each execute binds id
     * again.
     */
    private inner class ReorderSelectQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(queries, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(568453638, """SELECT * FROM Reorder WHERE id = ?""", 1) {
            bindString(1, id)
        }

        override fun toString(): String = "Reorder.sq:selectReorder"
    }

    private object ReorderCreator {
        public operator fun invoke(id: String, ids: List<String>): ReorderItems = ReorderItems(
                id = id,
                ids = ids
            )
    }
}
