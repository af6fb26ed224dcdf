/*
 * Manages the ShoppingList table of list ids and revision ids: observeStale returns every row,
 * markStale inserts one and purgeStale empties the table. Each write notifies the registered
 * observers so their queries run again.
 */
package app.shopping.queries

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import app.shopping.ListCleanupDao
import app.shopping.ShoppingList

internal class ShoppingListQueries(
  private val database: ShoppingListDatabase,
  private val driver: SqlDriver,
) : TransacterImpl(driver), ListCleanupDao {
  val queries: MutableList<Query<*>> = copyOnWriteList()

  override fun observeStale(): Query<ShoppingList> = observeStale { id, revisionId ->
    ShoppingList(
        id = id,
        revisionId = revisionId,
    )
  }

  /**
   * There is no WHERE clause, so every list is returned whatever its revision, with columns read
   * by position.
   */
  fun <T : Any> observeStale(mapper: (id: String, revisionId: String) -> T): Query<T> =
      Query(-92516538, queries, driver, "ShoppingList.sq", "selectShoppingList",
          "SELECT * FROM ShoppingList") { cursor ->
        mapper(cursor.getString(0)!!, cursor.getString(1)!!)
      }

  override fun markStale(id: String, revisionId: String) {
    // A plain INSERT: reusing an existing id breaks the primary key and fails instead of updating
    // revisionId.
    driver.execute(identifier = -1984026237, sql = """INSERT INTO ShoppingList(id, revisionId)
    |VALUES(?, ?)""".trimMargin(), parameters = 2) {
      bindString(1, id)
      bindString(2, revisionId)
    }
    notifyQueries(-1984026237) { database.shoppingListQueries.queries }
  }

  override fun purgeStale() {
    driver.execute(identifier = 2080182645, sql = """DELETE FROM ShoppingList""".trimMargin(),
        parameters = 0)
    // Product, Flyer and WriteIn rows go with their list through ON DELETE CASCADE
    notifyQueries(2080182645) {
      // This list must track every table that cascades from ShoppingList, or observers of a new
      // child table keep showing deleted rows.
      database.shoppingListQueries.queries + database.productQueries.queries + database.flyerQueries.queries + database.writeInQueries.queries
    }
  }
}
