/*
 * Supplies AccountModule as a single Koin module; subclasses can override getModules to change the
 * list.
 */
package app.account2

import org.koin.core.module.Module
import org.koin.dsl.module

open class AccountModuleProvider {
    open fun getModules(): List<Module> {
        return listOf(
            module(createdAtStart = false, moduleDeclaration = AccountModule())
        )
    }
}
