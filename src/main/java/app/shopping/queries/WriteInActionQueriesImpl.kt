/*
 * Implements ItemOrderDao: reorderItem appends a WriteInAction row, and observeOrder returns a
 * query for the rows of one id that is tied to queryList. Each insert is followed by notifyQueries
 * on that list so live queries run again.
 */
package app.shopping.queries

import app.shopping.ItemOrderDao
import app.shopping.WriteInAction
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class WriteInActionQueriesImpl(
  private val database: ShoppingListDatabase,
  private val driver: SqlDriver
) : TransacterImpl(driver), ItemOrderDao {
  public val queryList: MutableList<Query<*>> = copyOnWriteList()

  override fun reorderItem(
    id: String,
    itemId: String,
    title: String,
  ) {
    // This is a plain INSERT, so a row that conflicts with a uniqueness constraint makes the
    // statement fail rather than replace the old row.
    driver.execute(325236809, """
        |INSERT INTO WriteInAction(id, itemId, title)
        |VALUES(?, ?, ?)
        """.trimMargin(), 3) {
        bindString(1, id)
        bindString(2, itemId)
        bindString(3, title)
    }
    // Runs only after the insert returns, so a failed insert notifies no observers.
    notifyQueries(325236809) { database.writeInActionQueries.queryList }
  }

  override fun observeOrder(id: String): Query<WriteInAction> =
      createQuery(id) { id_, itemId, title -> WriteInAction(id_, itemId, title) }

  public fun <T : Any> createQuery(id: String, mapper: (
    id: String,
    itemId: String,
    title: String,
  ) -> T): Query<T> =
      WriteInActionSelectQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  /**
   * Each instance binds its own id when it executes, so running it again after a notification
   * re-reads only that id's rows.
   */
  private inner class WriteInActionSelectQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queryList, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1167504666,
        """SELECT * FROM WriteInAction WHERE id = ?""", 1) {
      bindString(1, id)
    }

    override fun toString(): String = "WriteInAction.sq:selectWriteInAction"
  }
}
