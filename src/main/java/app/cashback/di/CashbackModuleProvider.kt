/*
 * Wraps the cashback definition in one Koin module; subclasses may override the list.
 */
package app.cashback.di

import org.koin.core.module.Module
import org.koin.dsl.module

open class CashbackModuleProvider {

    open fun createModules(): List<Module> {
        return listOf(
            module(moduleDeclaration = CashbackModuleDefinition),
        )
    }
}
