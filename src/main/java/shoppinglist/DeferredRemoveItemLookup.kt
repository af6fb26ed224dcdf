/*
 * Wraps a database and a code as a zero-argument function that builds the remove item query on
 * demand.
 */
package shoppinglist

import app.shopping.RemoveItem
import kotlin.jvm.internal.Lambda
import qs.Query

/**
 * Builds the [RemoveItem] query for [code] when invoked.
 */
internal class DeferredRemoveItemLookup(private val database: Database, private val code: String) :
    Lambda<Query<out RemoveItem>>(0),
    kotlin.jvm.functions.Function0<Query<out RemoveItem>> {
  /**
   * The code is fixed at construction, so every call looks up the same value.
   */
  override fun invoke(): Query<RemoveItem> = database.removeItemQueries.selectByCode(code)
}
