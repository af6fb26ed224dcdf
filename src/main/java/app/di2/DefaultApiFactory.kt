/*
 * Builds the DefaultApi single from the configured service base URL and the HttpClient and
 * FlowCollector in the Koin scope; params is unused.
 */
package app.di2

import app.config.ConfigProvider
import app.http.HttpClient
import flow.FlowCollector
import com.caltano.platform.swiftlyservice.consumer.api.DefaultApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

//[DefaultApi]
object DefaultApiFactory : Function2<Scope, ParametersHolder, DefaultApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): DefaultApi {
        val configProvider = scope.get<ConfigProvider>()
        val baseUrl = configProvider.serviceEnvironmentConfig.baseUrl
        val httpClient = scope.get<HttpClient>()
        val flowCollector = scope.get<FlowCollector>()
        // The phone-verification API constructors get an OperationWrapper first, but this call
        // passes null there and adds the base URL as a fifth argument.
        return DefaultApi(
            null,
            httpClient,
            true,
            flowCollector,
            baseUrl,
        )
    }
}
