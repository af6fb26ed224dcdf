/*
 * Implements ItemQuantityDao over an SQLDelight driver: updateQuantity upserts an UpdateTitle row,
 * and observeQuantity returns a select query for one id that is tied to the queries list. After
 * each write, notifyQueries signals the queries in that list so their listeners can read the table
 * again.
 */
package app.shopping.queries

import app.shopping.ItemQuantityDao
import app.shopping.UpdateTitle
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class UpdateTitleQueriesImpl(
  private val database: ShoppingListDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), ItemQuantityDao {
  val queries: MutableList<Query<*>> = copyOnWriteList()

  override fun observeQuantity(id: String): Query<UpdateTitle> =
      createQuery(id) { id_, itemId, title -> UpdateTitle(id_, itemId, title) }

  /**
   * Columns are mapped by position, so SELECT * must yield id, itemId and title in that order, and
   * a NULL in any of them throws at the !! assertion.
   */
  public fun <T : Any> createQuery(id: String, mapper: (
    id: String,
    itemId: String,
    title: String,
  ) -> T): Query<T> =
      UpdateTitleSelectQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  override fun updateQuantity(
    id: String,
    itemId: String,
    title: String,
  ) {
    // INSERT OR REPLACE makes a row that conflicts on a unique key replace the existing row
    // instead of failing.
    driver.execute(-552660183, """
        |INSERT OR REPLACE INTO UpdateTitle(id, itemId, title)
        |VALUES(?, ?, ?)
        """.trimMargin(), 3) {
        bindString(1, id)
        bindString(2, itemId)
        bindString(3, title)
    }
    // Reuses the statement identifier and re-runs every query in queries, so observers of
    // selectUpdateTitle see the write.
    notifyQueries(-552660183) { database.updateTitleQueries.queries }
  }

  private inner class UpdateTitleSelectQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1461475066,
        """SELECT * FROM UpdateTitle WHERE id = ?""", 1) {
      bindString(1, id)
    }

    override fun toString(): String = "UpdateTitle.sq:selectUpdateTitle"
  }
}
