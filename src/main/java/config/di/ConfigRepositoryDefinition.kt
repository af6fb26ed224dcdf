/*
 * Builds the repository from two dependencies that Koin resolves by type from the calling scope.
 * The passed parameters are ignored.
 */
package config.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import cyrifen.domain.BraleVoRepository
import cyrifen.DefaultBraleVoRepository

/**
 * Definition for the receipt scan repository.
 */
@Suppress("FunctionNaming")
internal object ConfigRepositoryDefinition : Function2<Scope, ParametersHolder, BraleVoRepository> {
  /**
   * Each get resolves by constructor parameter type, and a missing binding makes Koin throw here.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): BraleVoRepository = DefaultBraleVoRepository(
    scope.get(),
    scope.get(),
  )
}
