/*
 * Builds a Koin module with one shared ArityUserImpl, also bound as ArityUser, whose dependencies
 * come from the arguments when given and from the Koin graph otherwise.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.user.networking.UserRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchArityUserModule(
    repository: UserRepository? = null,
    exceptionManager: ExceptionManager? = null,
    configurationProvider: ConfigurationProvider? = null,
    logger: ArityLogging? = null
): Module {
    return module {
        single<ArityUserImpl> {
            val repo = repository ?: get()
            val exception = exceptionManager ?: get()
            // Repository and exception manager are required, so resolution fails if Koin lacks
            // them; configuration and logger fall back to getOrNull and may stay null.
            ArityUserImpl(
                repository = repo,
                exceptionManager = exception,
                configurationProvider = configurationProvider ?: getOrNull(),
                logger = logger ?: getOrNull()
            )
        } bind ArityUser::class
    }
}
