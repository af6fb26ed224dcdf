package app.http

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.request.header
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/** Makes the platform's HTTP clients on a given Ktor engine. */
class EngineHttpClientFactory {

    /** Logs nothing unless debug (headers, or everything when verbose); each request carries the analytics header; bodies go as JSON. */
    fun createClient(
        engine: HttpClientEngine,
        debug: Boolean,
        messageLogger: (String) -> Unit,
        timeoutMillis: Long,
        verbose: Boolean,
        userAgent: String,
        appInfo: String,
        analyticsHeader: () -> Pair<String, String>,
    ): HttpClient = KtorHttpClient(
        engine,
        if (!debug) LogLevel.NONE else if (verbose) LogLevel.ALL else LogLevel.HEADERS,
        messageLogger,
        timeoutMillis,
        appInfo,
        userAgent,
    ) {
        defaultRequest { analyticsHeader().let { (name, value) -> header(name, value) } }
        // the generated platform clients send their @Serializable request models as JSON bodies
        install(ContentNegotiation) { json(Json { explicitNulls = false }) }
    }

    companion object {
        val instance = EngineHttpClientFactory()
    }
}
