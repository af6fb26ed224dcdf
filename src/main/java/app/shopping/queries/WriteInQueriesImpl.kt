/*
 * Implements ItemCategoryDao for the WriteIn table: upsertCategory writes a whole row with INSERT
 * OR REPLACE, and observeCategories returns a query over every row, mapped to WriteIn. Booleans
 * are stored as integers, and each write notifies the queries list so the unfiltered select can
 * refresh.
 */
package app.shopping.queries

import app.shopping.ItemCategoryDao
import app.shopping.WriteIn
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class WriteInQueriesImpl(
  private val database: ShoppingListDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), ItemCategoryDao {
  val queries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Builds a Query with no bound parameters, and isCompleted reads as true only when the stored
   * integer is exactly 1, so a stored 0 or 2 both read as false.
   */
  public fun <T : Any> createQuery(mapper: (
    id: String,
    shoppingListId: String,
    isCompleted: Boolean,
    title: String,
    position: Long,
  ) -> T): Query<T> = Query(2083821114, queries, driver,
      "WriteIn.sq", "selectWriteInItems", "SELECT * FROM WriteIn") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!! == 1L,
      cursor.getString(3)!!,
      cursor.getLong(4)!!
    )
  }

  override fun observeCategories(): Query<WriteIn> =
      createQuery { id, shoppingListId, isCompleted, title, position ->
    WriteIn(
      id,
      shoppingListId,
      isCompleted,
      title,
      position
    )
  }

  override fun upsertCategory(
    id: String,
    shoppingListId: String,
    isCompleted: Boolean,
    title: String,
    position: Long,
  ) {
    driver.execute(-269214519,
        """
    |INSERT OR REPLACE INTO WriteIn(id, shoppingListId, isCompleted, title, position)
    |VALUES(?, ?, ?,?,?)
  """.trimMargin(), 5) {
        bindString(1, id)
        bindString(2, shoppingListId)
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        bindLong(3, if (isCompleted) 1L else 0L)
        bindString(4, title)
        bindLong(5, position)
    }
    // Re-runs the selectWriteInItems queries held in queries after the insert.
    notifyQueries(-269214519) { database.writeInQueries.queries }
  }
}
