/*
 * Builds HttpClient instances through EngineHttpClientFactory.instance, passing every setting
 * unchanged along with a Koin-injected HttpClientEngine. The engine is looked up lazily, on the
 * first createClient call, so Koin must be started before then. Every client built here shares
 * that one engine.
 */
package app.http

import io.ktor.client.engine.HttpClientEngine
import org.koin.java.KoinJavaComponent.inject

object KtorClientFactory {

    private val engineLazy = inject<HttpClientEngine>(HttpClientEngine::class.java)
    /**
     * Resolved on first read and then reused for all later clients.
     */
    private val engine get() = engineLazy.value

    fun createClient(
        debug: Boolean,
        messageLogger: (String) -> Unit,
        timeoutMillis: Long,
        verbose: Boolean,
        userAgent: String,
        appInfo: String,
        analyticsHeader: () -> Pair<String, String>,
    ): HttpClient = EngineHttpClientFactory.instance.createClient(
        engine,
        debug,
        messageLogger,
        timeoutMillis,
        verbose,
        userAgent,
        appInfo,
        analyticsHeader
    )
}
