/*
 * Lazily opens the shopping list database on first use and runs caller blocks against it. perform
 * triggers initialization, which gets a driver from the factory and wires column adapters for
 * actions, products and reorder ids into the generated Database. Callers must go through perform,
 * since the database field stays unset until then.
 */
package shoppinglist.database

import app.shopping.ListAction
import app.shopping.ProductAction
import app.shopping.Product2
import app.shopping.ReorderItems
import app.shoppinglist.database.actionTypeCodec
import app.shoppinglist.database.pricingErrorCodec
import app.shoppinglist.database.pricingTemplateCodec
import app.shoppinglist.database.stringListCodec
import app.shoppinglist.database.stringPairCodec
import com.squareup.sqldelight.db.SqlDriver
import promotions.ProductFlag
import shoppinglist.Database

public class ShoppingListDb(
    private val dbName: String = "examplecorp_shopping_list.db",
    private val driverFactory: DatabaseDriverFactory,
) {
    private lateinit var dataBase: Database
    private fun createDatabase(driver: SqlDriver): Database {
        // Each adapter converts a stored column to its typed form through a codec.
        val reorderItemsAdapter = ReorderItems.IdsAdapterHolder(stringListCodec())
        val actionAdapter = ListAction.ActionAdapter(actionTypeCodec())
        val productFlagAdapter = stringPairCodec()
        val pricingErrorAdapter = pricingErrorCodec()
        val pricingTemplateAdapter = pricingTemplateCodec()

        val productActionAdapter =
            ProductAction.ProductActionAdapter(pricingTemplateAdapter, pricingErrorAdapter, productFlagAdapter)

        // Builds its own codec instances, separate from those given to the action adapter.
        val productAdapter =
            Product2.ProductAdapter(pricingTemplateCodec(), pricingErrorCodec(), stringPairCodec())
        return Database(
            driver,
            actionAdapter = actionAdapter,
            ProductActionAdapter = productActionAdapter,
            ProductAdapter = productAdapter,
            ReorderItemsAdapter = reorderItemsAdapter,
        )
    }

    private suspend fun initDatabase() {
        // Skips setup once the field is set, so later calls reuse the same driver and adapters.
        if (::dataBase.isInitialized.not()) {
            val driver = driverFactory.createDriver(
                schema = Database.Schema,
                name = dbName
            )
            dataBase = createDatabase(driver)
        }
    }

    public suspend fun <R> perform(block: suspend Database.() -> R): R {
        initDatabase()
        // Runs the block with the database as receiver and returns whatever the block produces.
        return dataBase.block()
    }
}
