/*
 * Declares the shopping-list store's database as a Transacter that exposes one queries object per
 * table, and builds it through generated helpers. Schema is recomputed on each access from the
 * class's schema() extension. invoke wires a SqlDriver and the column adapters into a new
 * database.
 */
package shoppinglist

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
import app.shopping.ShoppingListItemDao
import app.shopping.ShoppingListNoteDao
import app.shopping.queries.newDatabase
import app.shopping.queries.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/** The shopping-list store's database (the interface SQLDelight generates; `ShoppingListDatabase` implements it): one queries object per table. */
interface Database : Transacter {
    /**
     * Because the interface extends Transacter, calls on several of these queries objects can run
     * inside one transaction.
     */
    val actionQueries: ShoppingListActionDao
    val flyerQueries: ShoppingListDao
    val flyerActionQueries: ShoppingListItemDao
    val productQueries: PricingTemplateDao
    val productActionQueries: ProductPricingDao
    val removeQueries: ShoppingListNoteDao
    val reorderQueries: ProductTagDao
    val setCompletionQueries: ListSyncFlagDao
    val shoppingListQueries: ListCleanupDao
    val updateTitleQueries: ItemQuantityDao
    val writeInQueries: ItemCategoryDao
    val writeInActionQueries: ItemOrderDao

    companion object {
        /**
         * This is a getter, not a stored value, so each read calls schema() again. The driver uses
         * it to create or migrate the database file.
         */
        val Schema: SqlDriver.Schema
            get() = Database::class.schema()

        /**
         * The adapters convert the custom column types of their tables, and all four must be
         * supplied because none has a default.
         */
        operator fun invoke(
            driver: SqlDriver,
            actionAdapter: ListAction.ActionAdapter,
            ProductActionAdapter: ProductAction.ProductActionAdapter,
            ProductAdapter: Product2.ProductAdapter,
            ReorderItemsAdapter: ReorderItems.IdsAdapterHolder,
        ): Database = Database::class.newDatabase(driver, actionAdapter, ProductActionAdapter, ProductAdapter, ReorderItemsAdapter)
    }
}
