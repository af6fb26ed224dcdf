/*
 * Captures a database and a code in a zero-arity function, so the product action query is built
 * only when called.
 */
package shoppinglist

import app.shopping.ProductAction
import kotlin.jvm.internal.Lambda
import qs.Query

/**
 * Builds the [ProductAction] query for [code] when invoked.
 */
internal class DeferredProductActionLookup(private val database: Database, private val code: String) :
    Lambda<Query<out ProductAction>>(0),
    kotlin.jvm.functions.Function0<Query<out ProductAction>> {
  /**
   * Each invocation calls selectByCode anew rather than reusing an earlier result.
   */
  override fun invoke(): Query<ProductAction> = database.productActionQueries.selectByCode(code)
}
