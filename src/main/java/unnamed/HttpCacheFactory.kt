/*
 * Builds the online cache interceptor for Koin from the httpCache of the constructor's config, or
 * of the scope's ArityConfig when that config is null.
 */
package unnamed

import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HttpCacheFactory(
    private val config: ArityConfig?
) : Function2<Scope, ParametersHolder, OnlineCacheInterceptor> {

    override operator fun invoke(scope: Scope, it: ParametersHolder): OnlineCacheInterceptor {
        val configuration = config ?: scope.get<ArityConfig>()
        return OnlineCacheInterceptor(configuration.httpCache)
    }
}
