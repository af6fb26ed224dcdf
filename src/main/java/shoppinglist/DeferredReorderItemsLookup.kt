/*
 * Keeps a database and a code inside a no-argument function so that the reorder items query waits
 * for invoke.
 */
package shoppinglist

import app.shopping.ReorderItems
import kotlin.jvm.internal.Lambda
import qs.Query

/**
 * Builds the [ReorderItems] query for [code] when invoked.
 */
internal class DeferredReorderItemsLookup(private val database: Database, private val code: String) :
    Lambda<Query<out ReorderItems>>(0),
    kotlin.jvm.functions.Function0<Query<out ReorderItems>> {
  /**
   * Returns Query<ReorderItems>, which fits the declared Query<out ReorderItems> function type.
   */
  override fun invoke(): Query<ReorderItems> = database.reorderItemsQueries.selectByCode(code)
}
