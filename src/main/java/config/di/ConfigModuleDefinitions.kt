/*
 * Registers the interactor and the repository as Koin singletons. Each one is built once, on first
 * request, by its definition object.
 */
package config.di

import org.koin.core.module.Module
import app.receiptdomain.BraleVoInteractor
import cyrifen.domain.BraleVoRepository

@Suppress("FunctionNaming")
internal object ConfigModuleDefinitions : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // Order does not matter here, because singletons resolve their dependencies only when first
    // requested.
    module.single<BraleVoInteractor>(definition = ConfigServiceDefinition)
    module.single<BraleVoRepository>(definition = ConfigRepositoryDefinition)
  }
}
