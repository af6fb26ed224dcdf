/*
 * Gives Java code static access to the global Koin container. inject resolves a dependency right
 * away, while lazyInject defers the same lookup until its value is first read.
 */
package servicelocator

import kotlin.LazyThreadSafetyMode
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools

object ServiceLocator {
    @JvmStatic
    fun <T> inject(
        clazz: Class<*>,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?,
    ): T {
        return getContext().get(clazz.kotlin, qualifier, parameters)
    }

    @JvmStatic
    fun getContext(): Koin {
        return KoinPlatformTools.defaultContext().get()
    }

    @JvmStatic
    fun <T> lazyInject(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: ParametersDefinition? = null
    ): Lazy<T> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { inject<T>(clazz, qualifier, parameters) }
}
