package com.selrator.appex

import android.Manifest
import android.content.pm.PackageManager
import androidx.startup.InitializationProvider
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A local stand-in for the SDK's services on 127.0.0.1: it answers from the request (ids, time
 * range, paging) and its small list of recorded trips.
 */
class ArityStandInServer(private val trips: List<Trip>, private val orgId: String = "org-1") {
    data class Trip(val id: String, val start: String, val end: String, val miles: Double, val seconds: Int, val avgMph: Double)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val requests = mutableListOf<String>()
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { ex ->
            requests += "${ex.requestMethod} ${ex.requestURI.path}"
            try { route(ex) } catch (e: Exception) { send(ex, 500, "{}") }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().decodeToString()
        when {
            path.endsWith("/oauth/enrollment/v1/token") -> {
                val clientId = form(body)["client_id"] ?: ""
                send(ex, 200, """{"access_token":"enroll-$clientId","token_type":"bearer","expires_in":"3600","scope":"enrollment"}""")
            }
            path.endsWith("/enrollment") -> send(ex, 200, """{"status":200,"message":"ok","data":{"orgId":"$orgId","userId":"user-1",
                "deviceId":"device-1","groupId":"","modelName":"","mobileToken":"mobile-${ex.requestHeaders.getFirst("Authorization")?.substringAfterLast(' ')}",
                "refreshToken":"refresh-1","userEnrolled":true}}""")
            path.endsWith("/trips") -> {
                val q = form(ex.requestURI.rawQuery ?: "")
                val since = q["since"] ?: ""
                val until = q["until"] ?: "~"
                val chosen = trips.filter { it.start >= since && it.start <= until }
                send(ex, 200, """{"status":{"code":200,"version":"v3","requestId":"r1","errors":[]},
                    "data":{"since":"$since","until":"$until","trips":[${chosen.joinToString(",") { tripJson(it) }}]},"paging":{"count":${chosen.size}}}""")
            }
            path.endsWith("/score") -> {
                val miles = trips.sumOf { it.miles }
                send(ex, 200, """{"data":{"userId":"${path.split('/').dropLast(1).last()}","score":${90 - trips.size},"tripCount":${trips.size},
                    "totalMiles":$miles,"earliestActiveDatetime":"${trips.minOf { it.start }}","latestActiveDatetime":"${trips.maxOf { it.end }}",
                    "timeCalculated":"${trips.maxOf { it.end }}"}}""")
            }
            else -> send(ex, 404, "{}")
        }
    }

    private fun tripJson(t: Trip) = """{"id":"${t.id}","averageSpeed":${t.avgMph},"distance":${t.miles},"duration":${t.seconds},
        "startTime":"${t.start}","endTime":"${t.end}","startLocation":{"latitude":41.88,"longitude":-87.63},
        "endLocation":{"latitude":41.97,"longitude":-87.66},"maxSpeed":${t.avgMph + 10}}"""

    private fun form(s: String) = s.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun send(ex: HttpExchange, code: Int, json: String) {
        val bytes = json.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}

/**
 * What an installed app gives the SDK before its provider initializes it: location granted, a version name (sent in
 * its user agent) and the startup provider run.
 */
fun installSdkHost() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    @Suppress("DEPRECATION")
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_RECEIVERS or PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA).let { info ->
        info.versionName = "1.0"
        shadowOf(app.packageManager).installPackage(info)
    }
    Robolectric.setupContentProvider(InitializationProvider::class.java, "gbis.gbandroid.androidx-startup")
}
