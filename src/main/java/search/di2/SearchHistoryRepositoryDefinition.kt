/*
 * Builds the search history repository around one dependency that Koin resolves by type from the
 * scope.
 */
package search.di2

import app.items.SearchHistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.search.history.SearchHistoryRepositoryImpl

/**
 * Definition for search history repository
 */
@Suppress("FunctionNaming")
internal object SearchHistoryRepositoryDefinition : Function2<Scope, ParametersHolder, SearchHistoryRepository> {
  /**
   * The type of the constructor parameter alone decides which binding is injected. The passed
   * parameters are ignored.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): SearchHistoryRepository = SearchHistoryRepositoryImpl(
    scope.get(),
  )
}
