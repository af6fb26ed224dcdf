/*
 * Builds the Koin module list, binding InstallIdSource as a single InstallIdProvider whose store
 * and logger come from other Koin definitions.
 */
package app.module

import installid.InstallIdProvider
import installid.InstallIdSource
import org.koin.core.module.Module
import org.koin.dsl.module

open class ModuleFactory {
    open fun createModules(): List<Module> {
        return listOf(
            module {
                single<InstallIdSource> {
                    InstallIdProvider(
                        installIdStore = get(),
                        logger = get()
                    )
                }
            }
        )
    }
}
