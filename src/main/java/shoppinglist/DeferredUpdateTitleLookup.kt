/*
 * Binds a database and a code into a zero-argument function that builds the update title query
 * when called.
 */
package shoppinglist

import app.shopping.UpdateTitle
import kotlin.jvm.internal.Lambda
import qs.Query

/**
 * Builds the [UpdateTitle] query for [code] when invoked.
 */
internal class DeferredUpdateTitleLookup(private val database: Database, private val code: String) :
    Lambda<Query<out UpdateTitle>>(0),
    kotlin.jvm.functions.Function0<Query<out UpdateTitle>> {
  /**
   * Nothing touches database until this method runs.
   */
  override fun invoke(): Query<UpdateTitle> = database.updateTitleQueries.selectByCode(code)
}
