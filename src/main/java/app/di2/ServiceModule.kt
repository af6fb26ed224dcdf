/*
 * Supplies this package's Koin modules. Subclasses can override getModules to change the list.
 */
package app.di2

import org.koin.core.module.Module
import org.koin.dsl.module

open class ServiceModule() {
    open fun getModules(): List<Module> {
        return listOf(
            module(moduleDeclaration = ServiceModuleDefinitions),
        )
    }
}
