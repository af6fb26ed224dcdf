/*
 * Reads and inserts SetCompletion rows through the shared driver, mapping each row to a
 * SetCompletion or to a caller-built value. Each select is a Query that registers in the queries
 * list, and setSyncFlag notifies that list after every insert so its observers run again.
 */
package app.shopping.queries

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import app.shopping.ListSyncFlagDao
import app.shopping.SetCompletion

internal class SetCompletionQueries(
  private val database: ShoppingListDatabase,
  private val driver: SqlDriver,
) : TransacterImpl(driver), ListSyncFlagDao {
  /**
   * Holds the observers of the selects built here; as a copy-on-write list, a notification pass
   * walks a snapshot even while queries register or unregister.
   */
  val queries: MutableList<Query<*>> = copyOnWriteList()

  override fun observeSyncFlags(id: String): Query<SetCompletion> = observeSyncFlags(id) { id_,
      itemId, isCompleted ->
    SetCompletion(
        id = id_,
        itemId = itemId,
        isCompleted = isCompleted,
    )
  }

  /**
   * Columns are read by position in table order (id, itemId, isCompleted), and isCompleted is true
   * only when the stored value is 1.
   */
  fun <T : Any> observeSyncFlags(id: String, mapper: (
    id: String,
    itemId: String,
    isCompleted: Boolean,
  ) -> T): Query<T> = SelectQuery(id) { cursor ->
    mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getLong(2)!! == 1L
    )
  }

  private inner class SelectQuery<out T : Any>(
    val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(
        identifier = -271203738, sql = "SELECT * FROM SetCompletion WHERE id = ?", parameters = 1
    ) {
      bindString(1, id)
    }

    override fun toString(): String = "SetCompletion.sq:selectSetCompletion"
  }

  override fun setSyncFlag(
    id: String,
    itemId: String,
    isCompleted: Boolean,
  ) {
    // A plain INSERT: calling again with an existing id breaks the primary key and fails rather
    // than updating. When SQLite enforces foreign keys, the id must also match an existing Action
    // correlationId.
    driver.execute(
        identifier = 1221537737,
        sql = """INSERT INTO SetCompletion(id, itemId, isCompleted)
  |VALUES(?, ?, ?)""".trimMargin(),
        parameters = 3,
    ) {
      bindString(1, id)
      bindString(2, itemId)
      // Uses the 1/0 encoding that the select decodes.
      bindLong(3, if (isCompleted) 1L else 0L)
    }
    notifyQueries(1221537737) { database.setCompletionQueries.queries }
  }
}
