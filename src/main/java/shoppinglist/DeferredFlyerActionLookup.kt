/*
 * Holds a database and a code as a no-argument function that defers the flyer action lookup until
 * it is invoked.
 */
package shoppinglist

import app.shopping.FlyerAction
import kotlin.jvm.internal.Lambda
import qs.Query

/**
 * Builds the [FlyerAction] query for [code] when invoked.
 */
internal class DeferredFlyerActionLookup(private val database: Database, private val code: String) :
    Lambda<Query<out FlyerAction>>(0),
    kotlin.jvm.functions.Function0<Query<out FlyerAction>> {
  /**
   * The narrower return type still satisfies the Query<out FlyerAction> bound of Function0.
   */
  override fun invoke(): Query<FlyerAction> = database.flyerActionQueries.selectByCode(code)
}
