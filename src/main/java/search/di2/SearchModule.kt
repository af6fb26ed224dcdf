/*
 * Exposes the search Koin module list, which is rebuilt on every read of the property.
 */
package search.di2

import org.koin.core.module.Module
import org.koin.dsl.module

open class SearchModule {
  open val modules: List<Module> get() = listOf(module(moduleDeclaration = SearchModuleDefinitions))
}
