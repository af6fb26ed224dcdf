/*
 * Reads and writes Product table rows through SQLDelight and maps each row to a Product2 for
 * PricingTemplateDao. observeTemplates passes a creator for Product2 to selectProducts.
 * selectProducts reads seventeen columns by position, turns integer flags into Booleans and
 * decodes three text columns through the adapters on database.productAdapter. upsertTemplate
 * writes the same seventeen values with the matching encoders, then notifies the listener list of
 * database.productQueries.
 */
package app.shopping.queries

import app.shopping.PricingTemplateDao
import app.shopping.Product2
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import promotions.ProductFlag

internal class ProductQueriesImpl(
    private val database: ShoppingListDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver), PricingTemplateDao {
    /**
     * Queries built by selectProducts take this list for their listeners; being copy-on-write, it
     * lets listeners be added or removed while a notification walks it.
     */
    public val queries: MutableList<Query<*>> = copyOnWriteList()

    override fun observeTemplates(): Query<Product2> = selectProducts(ProductCreator::createProduct)

    /**
     * Cursor indexes are 0-based and follow the table's column order, not the mapper's parameter
     * order. Columns 3, 7 and 8 count as true only when they equal 1, so a stored 2 maps to false.
     * Columns 0 to 4 and 9 use !!, so a NULL there throws NullPointerException during mapping.
     * Columns 14 to 16 reach their adapter only when non-null, so a NULL stays null.
     */
    public fun <T : Any> selectProducts(mapper: (
        id: String,
        productId: String,
        shoppingListId: String,
        isCompleted: Boolean,
        title: String,
        imageUrl: String?,
        aisle: String?,
        isSponsored: Boolean,
        hasCoupons: Boolean,
        position: Long,
        promo: String?,
        price: String?,
        qualificationInfo: String?,
        validityInfo: String?,
        pricingTemplate: PricingTemplate?,
        pricingError: PricingError?,
        productFlag: ProductFlag?,
    ) -> T): Query<T> = Query(
        69_812_397,
        queries,
        driver,
        "Product.sq",
        "selectProducts",
        """
      |SELECT * FROM Product
      """.trimMargin(),
    ) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getLong(3)!! == 1L,
            cursor.getString(4)!!,
            cursor.getString(5),
            cursor.getString(6),
            cursor.getLong(7)!! == 1L,
            cursor.getLong(8)!! == 1L,
            cursor.getLong(9)!!,
            // the table holds price (10) before promo (11); the mapper takes promo first
            cursor.getString(11),
            cursor.getString(10),
            cursor.getString(12),
            cursor.getString(13),
            cursor.getString(14)?.let { database.productAdapter.pricingTemplateAdapter.decode(it) },
            cursor.getString(15)?.let { database.productAdapter.pricingErrorAdapter.decode(it) },
            cursor.getString(16)?.let { database.productAdapter.productFlagAdapter.decode(it) }
        )
    }

    override fun upsertTemplate(
        id: String,
        productId: String,
        shoppingListId: String,
        isCompleted: Boolean,
        title: String,
        imageUrl: String?,
        aisle: String?,
        isSponsored: Boolean,
        hasCoupons: Boolean,
        position: Long,
        promo: String?,
        price: String?,
        qualificationInfo: String?,
        validityInfo: String?,
        pricingTemplate: PricingTemplate?,
        pricingError: PricingError?,
        productFlag: ProductFlag?,
    ) {
        // The column names are listed explicitly, so the values bind in the order of that list
        // rather than the table's own column order; 17 is the placeholder count.
        driver.execute(-262880215, """
            |INSERT INTO Product(id, productId, shoppingListId, isCompleted, title, imageUrl, aisle, isSponsored, hasCoupons, position, promo, price, qualificationInfo, validityInfo, pricingTemplate, pricingError, productFlag)
            |VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?)
        """.trimMargin(), 17) {
            bindString(1, id)
            bindString(2, productId)
            bindString(3, shoppingListId)
            // Booleans are stored as 1 or 0; isCompleted = true binds 1, which selectProducts
            // reads back as true because it compares with 1.
            bindLong(4, if (isCompleted) 1L else 0L)
            bindString(5, title)
            bindString(6, imageUrl)
            bindString(7, aisle)
            bindLong(8, if (isSponsored) 1L else 0L)
            bindLong(9, if (hasCoupons) 1L else 0L)
            bindLong(10, position)
            // Placeholders start at 1, so promo binds at 11 and price at 12, while reads use the
            // 0-based cursor indexes 11 and 10.
            bindString(11, promo)
            bindString(12, price)
            bindString(13, qualificationInfo)
            bindString(14, validityInfo)
            // A null value is bound as SQL NULL without calling the encoder, matching the null
            // check on the read side.
            bindString(15, pricingTemplate?.let { database.productAdapter.pricingTemplateAdapter.encode(it)
                        })
            bindString(16, pricingError?.let { database.productAdapter.pricingErrorAdapter.encode(it) })
            bindString(17, productFlag?.let { database.productAdapter.productFlagAdapter.encode(it) })
        }
        // Runs only after the insert returns. It uses the same identifier as the execute call and
        // tells the listeners in the database.productQueries list that Product changed.
        notifyQueries(-262880215) {
            database.productQueries.queries
        }
    }

    /**
     * Maps the flat column values to Product2. The names isCompleted, isSponsored and hasCoupons
     * become completed, sponsored and coupons, and every other value passes through unchanged.
     */
    private object ProductCreator {
        public fun createProduct(
            id: String,
            productId: String,
            shoppingListId: String,
            isCompleted: Boolean,
            title: String,
            imageUrl: String?,
            aisle: String?,
            isSponsored: Boolean,
            hasCoupons: Boolean,
            position: Long,
            promo: String?,
            price: String?,
            qualificationInfo: String?,
            validityInfo: String?,
            pricingTemplate: PricingTemplate?,
            pricingError: PricingError?,
            productFlag: ProductFlag?,
        ): Product2 = Product2(
                id = id,
                productId = productId,
                shoppingListId = shoppingListId,
                completed = isCompleted,
                title = title,
                imageUrl = imageUrl,
                aisle = aisle,
                sponsored = isSponsored,
                coupons = hasCoupons,
                position = position,
                promo = promo,
                price = price,
                qualificationInfo = qualificationInfo,
                validityInfo = validityInfo,
                pricingTemplate = pricingTemplate,
                pricingError = pricingError,
                productFlag = productFlag,
            )
    }
}
