/*
 * Reads and writes ProductAction rows, converting three columns between strings and model types
 * through adapters on database.productActionAdapter. observeProductPricing selects one row by id
 * through a ProductActionSelectQuery whose mapper builds a ProductAction. updateProductPricing
 * inserts a row, encoding the same three fields, and then notifies this instance's queries list so
 * live selects re-run. Each adapter's decode must accept what its encode wrote, since bind indices
 * 13 to 15 are read back at columns 12 to 14.
 */
package app.shopping.queries

import com.squareup.sqldelight.internal.copyOnWriteList
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.Query
import app.shopping.ProductAction
import app.shopping.ProductPricingDao
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import promotions.ProductFlag

internal class ProductActionQueriesImpl(
    private val database: ShoppingListDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver),
    ProductPricingDao {
    /**
     * Every ProductActionSelectQuery is given this list, and updateProductPricing notifies it
     * after each insert.
     */
    val queries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The row's id column arrives as id_ because id already names the requested key.
     */
    override fun observeProductPricing(id: String): Query<ProductAction> =
        selectProductActionMapped(id) { id_,
            itemId,
            productId,
            imageUrl,
            title,
            aisle,
            isSponsored,
            hasCoupons,
            price,
            promo,
            qualificationInfo,
            validityInfo,
            pricingTemplate,
            pricingError,
            productFlag,
        ->
            ProductAction(
                id_,
                itemId,
                productId,
                imageUrl,
                title,
                aisle,
                isSponsored,
                hasCoupons,
                price,
                promo,
                qualificationInfo,
                validityInfo,
                pricingTemplate,
                pricingError,
                productFlag,
            )
        }

    /**
     * Indices 0 to 14 follow SELECT * order, which must match the INSERT's column order. A NULL in
     * columns 0, 1, 2, 4, 6 or 7 throws at the !!. For columns 12 to 14 a NULL skips decode and
     * stays null.
     */
    fun <T : Any> selectProductActionMapped(
        id: String,
        mapper: (
            id: String,
            itemId: String,
            productId: String,
            imageUrl: String?,
            title: String,
            aisle: String?,
            isSponsored: Boolean,
            hasCoupons: Boolean,
            price: String?,
            promo: String?,
            qualificationInfo: String?,
            validityInfo: String?,
            pricingTemplate: PricingTemplate?,
            pricingError: PricingError?,
            productFlag: ProductFlag?,
        ) -> T,
    ): Query<T> =
        ProductActionSelectQuery(id) { cursor ->
            mapper(
                cursor.getString(0)!!,
                cursor.getString(1)!!,
                cursor.getString(2)!!,
                cursor.getString(3),
                cursor.getString(4)!!,
                cursor.getString(5),
                cursor.getLong(6)!! == 1L,
                cursor.getLong(7)!! == 1L,
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(10),
                cursor.getString(11),
                cursor.getString(12)?.let { database.productActionAdapter.pricingTemplateAdapter.decode(it) },
                cursor.getString(13)?.let { database.productActionAdapter.pricingErrorAdapter.decode(it) },
                cursor.getString(14)?.let { database.productActionAdapter.productFlagAdapter.decode(it) },
            )
        }

    /**
     * Issues a plain INSERT of a full row; how an already stored id is handled depends on the
     * table's constraints.
     */
    override fun updateProductPricing(
        id: String,
        itemId: String,
        productId: String,
        imageUrl: String?,
        title: String,
        aisle: String?,
        isSponsored: Boolean,
        hasCoupons: Boolean,
        price: String?,
        promo: String?,
        qualificationInfo: String?,
        validityInfo: String?,
        pricingTemplate: PricingTemplate?,
        pricingError: PricingError?,
        productFlag: ProductFlag?,
    ) {
        driver.execute(
            identifier = -547736599,
            sql =
                """
                  INSERT INTO ProductAction(id, itemId, productId, imageUrl, title, aisle, isSponsored, hasCoupons, price, promo, qualificationInfo, validityInfo, pricingTemplate, pricingError, productFlag)
                  VALUES(?, ?, ?, ?, ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?, ?)
                """.trimIndent(),
            parameters = 15,
        ) {
            bindString(1, id)
            bindString(2, itemId)
            bindString(3, productId)
            bindString(4, imageUrl)
            bindString(5, title)
            bindString(6, aisle)
            // Booleans go in as 1 or 0 so the == 1L reads restore them.
            bindLong(7, if (isSponsored) 1L else 0L)
            bindLong(8, if (hasCoupons) 1L else 0L)
            bindString(9, price)
            bindString(10, promo)
            bindString(11, qualificationInfo)
            bindString(12, validityInfo)
            // A null value binds SQL NULL without calling encode; otherwise the adapter's string
            // form is stored.
            bindString(13, pricingTemplate?.let { database.productActionAdapter.pricingTemplateAdapter.encode(it) })
            bindString(14, pricingError?.let { database.productActionAdapter.pricingErrorAdapter.encode(it) })
            bindString(15, productFlag?.let { database.productActionAdapter.productFlagAdapter.encode(it) })
        }
        // Refresh the queries that read from the ProductAction table.
        notifyQueries(-547736599) { queries }
    }

    /**
     * Inner so execute can reach the outer driver and the outer queries list; the id is fixed at
     * construction, so each requested id needs its own instance.
     */
    private inner class ProductActionSelectQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(queries, mapper) {
        /**
         * Binds the stored id on every execute, so re-running after a notification returns the
         * current row.
         */
        override fun execute(): SqlCursor =
            driver.executeQuery(
                identifier = -2040478074,
                sql = """SELECT * FROM ProductAction WHERE id = ?""",
                parameters = 1,
            ) {
                bindString(1, id)
            }

        override fun toString(): String = "ProductAction.sq:selectProductAction"
    }
}
