package com.caltano.platform.swiftlyservice

import app.config.ConfigProvider
import app.config.LoyaltyConfiguration
import app.config.TenantConfiguration
import app.http.EngineHttpClientFactory
import com.caltano.platform.framework.config.ServiceEnvironment
import connectivity.ConnectivityMonitor
import dates.DateTimeFormatter
import dates.ExpiryDateFormat
import flow.DefaultErrorHandler
import flow.GraphqlErrorMapper
import flow.NetworkErrorChecker
import io.ktor.client.engine.cio.CIO
import java.lang.reflect.Proxy
import kotlinx.datetime.LocalDate

/** The platform's HTTP client and error handler as the app makes them, for tests against the local server. */
object PlatformTestClients {
    val httpClient = EngineHttpClientFactory.instance.createClient(
        CIO.create(), debug = false, messageLogger = {}, timeoutMillis = 5000, verbose = false,
        userAgent = "ua/1", appInfo = "groceries/1.0", analyticsHeader = { "X-Analytics" to "test" },
    )
    val errorHandler = DefaultErrorHandler(object : NetworkErrorChecker() {}, GraphqlErrorMapper(), object : ConnectivityMonitor {
        override fun isConnected() = true
    })

    /** The tenant's configuration (tenant-1, banner-1, the development services) and the loyalty widgets' defaults. */
    val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        when (m.name) {
            "getTenantConfig" -> TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV)
            "getLoyaltyConfig" -> LoyaltyConfiguration()
            else -> throw UnsupportedOperationException(m.name)
        }
    } as ConfigProvider

    /** Dates as ISO days. */
    val days = object : DateTimeFormatter {
        override fun format(localDate: LocalDate, dateFormat: ExpiryDateFormat) = localDate.toString()
    }
}
