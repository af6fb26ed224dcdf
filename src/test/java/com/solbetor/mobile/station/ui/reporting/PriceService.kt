package com.solbetor.mobile.station.ui.reporting

import android.content.Context
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import servers.GbWebServer

/**
 * The price service the report tests share: PriceReportingWebServices builds its client once, on the base URL of the
 * first report, so every report of the test run goes to this one server.
 */
object PriceService {
    private val server: GbWebServer by lazy { GbWebServer.start() }
    private var seen = 0

    /** Points the app at the server; the reports made from here on are the test's. */
    fun start() {
        System.setProperty("webservices.scheme", "http")
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("api_host", server.host()).commit()
        seen = server.reportedPrices().size
    }

    fun reports(): List<JsonObject> = server.reportedPrices().drop(seen)
}
