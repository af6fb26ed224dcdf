/*
 * Stores a database and a code as a no-argument function, so the write-in action lookup is delayed
 * until invoked.
 */
package shoppinglist

import app.shopping.WriteInAction
import kotlin.jvm.internal.Lambda
import qs.Query

/**
 * Builds the [WriteInAction] query for [code] when invoked.
 */
internal class DeferredWriteInActionLookup(private val database: Database, private val code: String) :
    Lambda<Query<out WriteInAction>>(0),
    kotlin.jvm.functions.Function0<Query<out WriteInAction>> {
  /**
   * Each call passes the stored code to selectByCode again.
   */
  override fun invoke(): Query<WriteInAction> = database.writeInActionQueries.selectByCode(code)
}
