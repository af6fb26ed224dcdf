/*
 * Reads and writes rows of the Flyer table through a SqlDriver. observeLists wraps
 * selectFlyersMapped with a mapper that turns each cursor row into a Flyer, and the returned Query
 * re-runs when its listeners are told the data changed. insertList writes one row and then
 * notifies the queries held in database.flyerQueries.queries, so only queries registered in that
 * list see new rows.
 */
package app.shopping.queries

import com.squareup.sqldelight.internal.copyOnWriteList
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.Query

import app.shopping.Flyer
import app.shopping.ShoppingListDao
import com.squareup.sqldelight.db.SqlDriver

internal class FlyerQueriesImpl(
    private val database: ShoppingListDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver),
    ShoppingListDao {
    /**
     * Live Query objects built by selectFlyersMapped share this list; being copy-on-write, it can
     * gain entries while a notification is iterating it.
     */
    val queries: MutableList<Query<*>> = copyOnWriteList()

    override fun observeLists(): Query<Flyer> =
        selectFlyersMapped { id,
            shoppingListId,
            isCompleted,
            title,
            flyerItemId,
            imageUrl,
            validFrom,
            validTo,
            position,
            prePrice,
            postPrice,
            price,
        ->
            Flyer(
                id,
                shoppingListId,
                isCompleted,
                title,
                flyerItemId,
                imageUrl,
                validFrom,
                validTo,
                position,
                prePrice,
                postPrice,
                price,
            )
        }

    /**
     * Indices 0 to 11 assume SELECT * returns columns in the same order as the INSERT below.
     * Columns 5, 9, 10 and 11 may be NULL, but a NULL in any other column throws
     * NullPointerException at the !!. isCompleted reads true only for a stored 1.
     */
    fun <T : Any> selectFlyersMapped(
        mapper: (
            String,
            String,
            Boolean,
            String,
            String,
            String?,
            String,
            String,
            Long,
            String?,
            String?,
            String?,
        ) -> T,
    ): Query<T> =
        Query(
            identifier = 430104333,
            queries = queries,
            driver = driver,
            fileName = "Flyer.sq",
            label = "selectFlyers",
            query = "SELECT * FROM Flyer",
            mapper = { cursor ->
                mapper(
                    cursor.getString(0)!!,
                    cursor.getString(1)!!,
                    cursor.getLong(2)!! == 1L,
                    cursor.getString(3)!!,
                    cursor.getString(4)!!,
                    cursor.getString(5),
                    cursor.getString(6)!!,
                    cursor.getString(7)!!,
                    cursor.getLong(8)!!,
                    cursor.getString(9),
                    cursor.getString(10),
                    cursor.getString(11),
                )
            },
        )

    override fun insertList(
        id: String,
        shoppingListId: String,
        isCompleted: Boolean,
        title: String,
        flyerItemId: String,
        imageUrl: String?,
        validFrom: String,
        validTo: String,
        position: Long,
        prePrice: String?,
        postPrice: String?,
        price: String?,
    ) {
        // Placeholders are numbered from 1 while cursor columns start at 0, so bind index n pairs
        // with mapper column n-1.
        driver.execute(
            identifier = 110913161,
            sql =
                """
                INSERT INTO Flyer(id, shoppingListId, isCompleted, title, flyerItemId, imageUrl, validFrom, validTo, position, prePrice, postPrice, price)
                VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
                """.trimIndent(),
            parameters = 12,
        ) {
            bindString(1, id)
            bindString(2, shoppingListId)
            // The flag is stored as 1 or 0, matching the == 1L read in selectFlyersMapped.
            bindLong(3, if (isCompleted) 1L else 0L)
            bindString(4, title)
            bindString(5, flyerItemId)
            bindString(6, imageUrl)
            bindString(7, validFrom)
            bindString(8, validTo)
            bindLong(9, position)
            bindString(10, prePrice)
            bindString(11, postPrice)
            bindString(12, price)
        }
        // Refresh the queries that read from the Flyer table.
        notifyQueries(110913161) { database.flyerQueries.queries }
    }
}
