/*
 * Stores list actions in the Action table and exposes them as observable SQLDelight queries.
 * observeActions turns each row of selectAllActions into a ListAction. The type column is decoded
 * with the database's action adapter, and insertAction uses the same adapter to encode it. Every
 * write runs its statement first and then calls notifyQueries, which re-runs the registered
 * queries of the listed query objects.
 */
package app.shopping.queries

import app.shopping.ListAction
import app.shopping.ShoppingListActionDao
import com.squareup.sqldelight.db.SqlDriver
import com.caltano.platform.data.shoppinglist.impl.database.ActionTypeDb
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ActionQueries(
  private val database: ShoppingListDatabase,
  private val driver: SqlDriver,
) : TransacterImpl(driver), ShoppingListActionDao {
  val queries: List<Query<*>>
    get() = allQueries

  /**
   * Queries built here add themselves to this list while they have listeners. notifyQueries reads
   * it through the queries getter, and the copy-on-write list lets that happen while listeners are
   * being added or removed.
   */
  private val allQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Column 0 is read with !!, so a NULL correlationId throws while mapping. A NULL type column
   * passes null to the mapper without calling the adapter.
   */
  fun <T : Any> selectAllActions(
    mapper: (correlationId: String, type: ActionTypeDb?) -> T,
  ): Query<T> = Query(153013580, allQueries, driver, "Action.sq", "selectAllActions",
      "SELECT * FROM Action") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { database.actionAdapter.typeAdapter.decode(it) }
    )
  }

  override fun insertAction(correlationId: String, type: ActionTypeDb?) {
    driver.execute(487026531, """
        |INSERT INTO Action(correlationId, type)
        |VALUES(?, ?)
        """.trimMargin(), 2) {
          bindString(1, correlationId)
          bindString(2, type?.let { database.actionAdapter.typeAdapter.encode(it) })
        }
    notifyQueries(487026531) { database.actionQueries.queries }
  }

  override fun observeActions(): Query<ListAction> = selectAllActions { correlationId, type_ ->
    ListAction(
      correlationId = correlationId,
      type = type_
    )
  }

  override fun deleteAction(correlationId: String) {
    driver.execute(-1027099435, "DELETE FROM Action WHERE correlationId=?", 1) {
      bindString(1, correlationId)
    }
    // Deleting one action notifies eight query lists, this class's own among them, so observers of
    // every listed query re-run after the row is removed.
    notifyQueries(-1027099435) { database.removeQueries.queries +
        database.productQueries.queries +
        database.writeInQueries.queries +
        database.updateTitleQueries.queries +
        database.setCompletionQueries.queries +
        database.actionQueries.queries +
        database.productActionQueries.queries +
        database.flyerActionQueries.queries }
  }

  override fun clearActions() {
    driver.execute(-1695002821, """DELETE FROM Action""", 0)
    // Notifies the same eight query lists as deleteAction.
    notifyQueries(-1695002821) { database.removeQueries.queries +
        database.productQueries.queries +
        database.writeInQueries.queries +
        database.updateTitleQueries.queries +
        database.setCompletionQueries.queries +
        database.actionQueries.queries +
        database.productActionQueries.queries +
        database.flyerActionQueries.queries }
  }
}
