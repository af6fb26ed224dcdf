/*
 * Supplies the ItemRepository binding as a SearchRepositoryImpl. It is built from one dependency
 * that Koin resolves by type.
 */
package search.di2

import app.items.ItemRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.search.history.SearchRepositoryImpl

/**
 * Definition for the item repository
 */
@Suppress("FunctionNaming")
internal object SearchHistoryStoreDefinition : Function2<Scope, ParametersHolder, ItemRepository> {
  /**
   * Parameters are ignored, and the single get needs exactly one unqualified binding of its type.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): ItemRepository = SearchRepositoryImpl(
    scope.get(),
  )
}
