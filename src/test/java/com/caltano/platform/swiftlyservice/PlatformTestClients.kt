package com.caltano.platform.swiftlyservice

import app.http.EngineHttpClientFactory
import connectivity.ConnectivityMonitor
import flow.DefaultErrorHandler
import flow.GraphqlErrorMapper
import flow.NetworkErrorChecker
import io.ktor.client.engine.cio.CIO

/** The platform's HTTP client and error handler as the app makes them, for tests against the local server. */
object PlatformTestClients {
    val httpClient = EngineHttpClientFactory.instance.createClient(
        CIO.create(), debug = false, messageLogger = {}, timeoutMillis = 5000, verbose = false,
        userAgent = "ua/1", appInfo = "groceries/1.0", analyticsHeader = { "X-Analytics" to "test" },
    )
    val errorHandler = DefaultErrorHandler(object : NetworkErrorChecker() {}, GraphqlErrorMapper(), object : ConnectivityMonitor {
        override fun isConnected() = true
    })
}
