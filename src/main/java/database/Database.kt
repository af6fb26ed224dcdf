/*
 * Defines the database entry point as a Transacter that hands out one DAO per area of shopping
 * data. Its companion object builds instances through newDatabase, passing the driver and four
 * column adapters, and exposes the schema keyed by the same Database class.
 */
package database

import com.squareup.sqldelight.Transacter
import app.sqldriver.SqlDriver
import queries.newDatabase
import queries.schema
import app.shopping.ItemCategoryDao
import app.shopping.ItemOrderDao
import app.shopping.ItemQuantityDao
import app.shopping.ListAction
import app.shopping.ListCleanupDao
import app.shopping.ListSyncFlagDao
import app.shopping.PricingTemplateDao
import app.shopping.Product2
import app.shopping.ProductAction
import app.shopping.ProductPricingDao
import app.shopping.ProductTagDao
import app.shopping.ReorderItems
import app.shopping.ShoppingListActionDao
import app.shopping.ShoppingListDao
import shopping.ShoppingListItemDao
import app.shopping.ShoppingListNoteDao

interface Database : Transacter {

    companion object Factory {

        /**
         * The arguments go to newDatabase by position, so reordering them in this call changes
         * which adapter each value binds to.
         */
        fun create(
            driver: SqlDriver,
            ActionAdapter: ListAction.ActionAdapter,
            ProductActionAdapter: ProductAction.ProductActionAdapter,
            ProductAdapter: Product2.ProductAdapter,
            ReorderAdapter: ReorderItems.IdsAdapterHolder,
        ): Database = newDatabase(
            Database::class,
            driver,
            ActionAdapter,
            ProductActionAdapter,
            ProductAdapter,
            ReorderAdapter
        )

        /**
         * Keyed by Database::class, just as create is, so the schema and the instance describe the
         * same type.
         */
        fun getSchema(): SqlDriver.Schema = schema(Database::class)
    }

    /**
     * Because Database is a Transacter, calls made through several of these DAOs can run inside
     * one transaction block.
     */
    fun itemCategoryDao(): ItemCategoryDao
    fun listSyncFlagDao(): ListSyncFlagDao
    fun pricingTemplateDao(): PricingTemplateDao
    fun shoppingListActionDao(): ShoppingListActionDao
    fun shoppingListItemDao(): ShoppingListItemDao
    fun shoppingListDao(): ShoppingListDao
    fun shoppingListNoteDao(): ShoppingListNoteDao
    fun productPricingDao(): ProductPricingDao
    fun productTagDao(): ProductTagDao
    fun itemQuantityDao(): ItemQuantityDao
    fun listCleanupDao(): ListCleanupDao
    fun itemOrderDao(): ItemOrderDao
}
