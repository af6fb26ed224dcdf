/*
 * Builds the interactor from two dependencies. The first is resolved by type alone, and the second
 * is resolved under the background dispatcher qualifier.
 */
package config.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers.backgroundDispatcherQualifier
import app.receiptdomain.BraleVoInteractor
import app.bralevo.DefaultBraleVoInteractor

/**
 * Definition for the receipt scan interactor.
 */
@Suppress("FunctionNaming")
internal object ConfigServiceDefinition : Function2<Scope, ParametersHolder, BraleVoInteractor> {
  /**
   * The qualifier selects one binding among several of the same type. Without it, Koin would look
   * up the unqualified binding instead.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): BraleVoInteractor = DefaultBraleVoInteractor(
    scope.get(),
    scope.get(
      qualifier = backgroundDispatcherQualifier,
    ),
  )
}
