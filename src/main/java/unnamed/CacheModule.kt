/*
 * Registers online and offline cache interceptors as named Koin singletons, both also bound to
 * CacheInterceptor. A null context or config is handed to the factories, which then resolve it
 * from the scope.
 */
package unnamed

import android.content.Context
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.registration.networking.CacheInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind

internal class CacheModule(
    private val context: Context?,
    private val config: ArityConfig?,
) : Function1<Module, Unit> {

    override operator fun invoke(it: Module) {
        // The qualifier names keep apart the two singletons that share the CacheInterceptor
        // binding.
        it.single<OnlineCacheInterceptor>(
            named("CacheInterceptorOnline"),
            definition = HttpCacheFactory(config),
        ).bind<CacheInterceptor>()
        it.single<OfflineCacheInterceptor>(
            named("CacheInterceptorOffline"),
            definition = OfflineCacheFactory(context, config),
        ).bind<CacheInterceptor>()
    }
}
