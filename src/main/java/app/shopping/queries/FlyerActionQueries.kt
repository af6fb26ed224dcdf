/*
 * Writes flyer actions into the FlyerAction table and reads them back by id as observable queries.
 * insertItem binds all ten values as strings, binding nullable ones as NULL, and then notifies
 * only this class's registered queries. observeItems wraps selectFlyerAction, which maps cursor
 * columns to FlyerAction fields. Its private FlyerActionQuery re-executes the id-filtered SELECT
 * each time it is run or notified.
 */
package app.shopping.queries

import app.shopping.FlyerAction
import app.shopping.ShoppingListItemDao
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.internal.copyOnWriteList

internal class FlyerActionQueries(
  private val database: ShoppingListDatabase,
  private val driver: SqlDriver,
) : TransacterImpl(driver), ShoppingListItemDao {
  val queries: List<Query<*>>
    get() = allQueries

  /**
   * FlyerActionQuery hands this list to Query, which holds the query in it while it has listeners,
   * so the notifyQueries call in insertItem reaches it.
   */
  private val allQueries: MutableList<Query<*>> = copyOnWriteList()

  override fun insertItem(
    id: String,
    itemId: String,
    flyerItemId: String,
    title: String,
    imageUrl: String?,
    validFrom: String,
    validTo: String,
    price: String?,
    prePrice: String?,
    postPrice: String?,
  ) {
    driver.execute(2050142601, """
        |INSERT INTO FlyerAction(id, itemId, flyerItemId, title, imageUrl, validFrom, validTo, price, prePrice, postPrice)
        |VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          bindString(1, id)
          bindString(2, itemId)
          bindString(3, flyerItemId)
          bindString(4, title)
          bindString(5, imageUrl)
          bindString(6, validFrom)
          bindString(7, validTo)
          bindString(8, price)
          bindString(9, prePrice)
          bindString(10, postPrice)
        }
    notifyQueries(2050142601) { database.flyerActionQueries.queries }
  }

  /**
   * Columns 0 to 3, 5 and 6 are read with !!, so a NULL in any of them throws while mapping.
   * imageUrl and the three price values may be null.
   */
  fun <T : Any> selectFlyerAction(
    id: String,
    mapper: (
      id: String,
      itemId: String,
      flyerItemId: String,
      title: String,
      imageUrl: String?,
      validFrom: String,
      validTo: String,
      price: String?,
      prePrice: String?,
      postPrice: String?,
    ) -> T,
  ): Query<T> = FlyerActionQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      // the table holds prePrice (7), postPrice (8), price (9); the mapper takes price first
      cursor.getString(9),
      cursor.getString(7),
      cursor.getString(8)
    )
  }

  override fun observeItems(id: String): Query<FlyerAction> = selectFlyerAction(id) {
      id_, itemId, flyerItemId, title, imageUrl, validFrom, validTo, price, prePrice, postPrice ->
    FlyerAction(
      id = id_,
      itemId = itemId,
      flyerItemId = flyerItemId,
      title = title,
      imageUrl = imageUrl,
      validFrom = validFrom,
      validTo = validTo,
      price = price,
      prePrice = prePrice,
      postPrice = postPrice
    )
  }

  /**
   * This is an inner class so that execute can reach the outer driver and allQueries. The id is
   * bound on every execute, so a notified query re-reads rows for the same id.
   */
  private inner class FlyerActionQuery<out T : Any>(
    val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(allQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(
      1141327718,
      "SELECT * FROM FlyerAction WHERE id = ?",
      1
    ) {
      bindString(1, id)
    }

    override fun toString(): String = "FlyerAction.sq:selectFlyerAction"
  }
}
