/*
 * Exposes the config Koin module list, which is rebuilt on every read of the property.
 */
package config.di

import org.koin.core.module.Module
import org.koin.dsl.module

open class ConfigModule {
  open val modules: List<Module>
    get() = listOf(module(moduleDeclaration = ConfigModuleDefinitions))
}
