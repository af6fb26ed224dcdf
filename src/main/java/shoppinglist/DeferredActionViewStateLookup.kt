/*
 * Packages a database and a code as a zero-argument function, so the action view state lookup
 * waits until invoke is called.
 */
package shoppinglist

import app.shopping.ActionViewState
import kotlin.jvm.internal.Lambda
import qs.Query

/**
 * Builds the [ActionViewState] query for [code] when invoked.
 */
internal class DeferredActionViewStateLookup(private val database: Database, private val code: String) :
    Lambda<Query<out ActionViewState>>(0),
    kotlin.jvm.functions.Function0<Query<out ActionViewState>> {
  /**
   * Each call asks selectByCode again with the stored code.
   */
  override fun invoke(): Query<ActionViewState> = database.actionViewStateQueries.selectByCode(code)
}
