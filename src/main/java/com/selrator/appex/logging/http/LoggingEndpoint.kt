/*
 * Declares the Retrofit call that posts a LoggingMetaInfoRequest as JSON to the event upload path,
 * and a Koin module that provides one shared implementation of it.
 */
package com.selrator.appex.logging.http

import com.selrator.appex.core.networking.Networking
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** Uploads logged events; the session interceptor leaves this path alone. */
interface LoggingEndpoint {
    @Headers("Content-Type: application/json")
    @POST("mobileAnalyticsDataUpload/v1/events")
    suspend fun uploadLogs(@Body payload: LoggingMetaInfoRequest)
}

/**
 * A passed networking is used as is; with null, the default, the single is built from the Koin
 * Networking named NetworkingWithAuth.
 */
fun fetchLoggingEndpointModule(networking: Networking? = null): Module = module {
    single<LoggingEndpoint> {
        (networking ?: get<Networking>(named("NetworkingWithAuth"))).create(LoggingEndpoint::class.java)
    }
}
