package app.base

import org.koin.core.module.Module

/** The base of the SDK's module lists that extend another (`app.koin.CacheModuleList`): none of its own. */
open class BaseModuleList {
    open fun createModules(): List<Module> = emptyList()
}
