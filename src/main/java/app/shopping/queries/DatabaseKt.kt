/*
 * Extension functions on the Database class reference return the generated ShoppingListDatabase
 * schema and build a database from a driver and four column adapters.
 */
package app.shopping.queries

import app.shopping.ListAction
import app.shopping.Product2
import app.shopping.ProductAction
import app.shopping.ReorderItems
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass
import shoppinglist.Database

public fun KClass<Database>.schema(): SqlDriver.Schema = ShoppingListDatabase.Schema

/**
 * Adapters are passed on by position, so their order must match the ShoppingListDatabase
 * constructor.
 */
public fun KClass<Database>.newDatabase(
  driver: SqlDriver,
  ActionAdapter: ListAction.ActionAdapter,
  ProductActionAdapter: ProductAction.ProductActionAdapter,
  ProductAdapter: Product2.ProductAdapter,
  ReorderAdapter: ReorderItems.IdsAdapterHolder,
): Database = ShoppingListDatabase(driver, ActionAdapter, ProductActionAdapter, ProductAdapter,
    ReorderAdapter)
