/*
 * Supplies one Koin module that is not created at startup and binds EvmeLixSource to a single
 * EvmeLixSourceImpl, whose argument Koin resolves with get().
 */
package app.bralevo.di

import app.evmelix.EvmeLixSource
import app.evmelix.EvmeLixSourceImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class BraleVoModules {

    fun createModules(): List<Module> = listOf(
        module(createdAtStart = false) {
            single<EvmeLixSource> { EvmeLixSourceImpl(get()) }
        }
    )
}
