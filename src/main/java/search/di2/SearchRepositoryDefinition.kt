/*
 * Binds the product search repository to SearchRemoteDataSource. Koin resolves its four
 * constructor arguments by type.
 */
package search.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.feature.search.ProductSearchRepository
import app.search.history.SearchRemoteDataSource

/**
 * Definition for search repository
 */
@Suppress("FunctionNaming")
internal object SearchRepositoryDefinition : Function2<Scope, ParametersHolder, ProductSearchRepository> {
  /**
   * All four lookups are unqualified, so each parameter type needs one default binding in the
   * graph.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): ProductSearchRepository = SearchRemoteDataSource(
    scope.get(),
    scope.get(),
    scope.get(),
    scope.get(),
  )
}
