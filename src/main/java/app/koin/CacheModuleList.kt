/*
 * Appends one lazily created module to the base module list, binding CacheStore to a ContextCache
 * built from a Koin-resolved dependency.
 */
package app.koin

import app.base.BaseModuleList
import app.cache.CacheStore
import app.cache.ContextCache
import org.koin.core.module.Module
import org.koin.dsl.module

class CacheModuleList : BaseModuleList() {
    public override fun createModules(): List<Module> = super.createModules() + module(createdAtStart = false) {
        single<CacheStore> { ContextCache(get()) }
    }
}
