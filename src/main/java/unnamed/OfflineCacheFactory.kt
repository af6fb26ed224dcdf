/*
 * Builds the offline cache interceptor for Koin from a Context and an ArityConfig, using the
 * constructor values and resolving each null one from the scope.
 */
package unnamed

import android.content.Context
import app.koin.android.resolveAndroidContext
import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OfflineCacheFactory(
    private val context: Context?,
    private val config: ArityConfig?
) : Function2<Scope, ParametersHolder, OfflineCacheInterceptor> {

    override operator fun invoke(scope: Scope, it: ParametersHolder): OfflineCacheInterceptor {
        // Throws MissingAndroidContextException when no Context is passed in or registered.
        val ctx = context ?: scope.resolveAndroidContext()
        val configuration = config ?: scope.get<ArityConfig>()
        return OfflineCacheInterceptor(ctx, configuration.httpCache)
    }
}
