package com.selrator.appex

import android.Manifest
import android.app.job.JobScheduler
import android.content.Context
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import androidx.startup.InitializationProvider
import com.selrator.coreengine.obfuscated.DataPathManager
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A local stand-in for the SDK's services on 127.0.0.1: it answers from the request (ids, time
 * range, paging), its small list of recorded trips and the users and tokens it enrolled.
 */
class ArityStandInServer(private val trips: List<Trip>, private val orgId: String = "org-1", port: Int = 0) {
    data class Trip(val id: String, val start: String, val end: String, val miles: Double, val seconds: Int, val avgMph: Double)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val requests = mutableListOf<String>()
    /** The users enrolled in [orgId] (enrollment hands out user-1), the tokens issued, those expired and the opt-outs. */
    private val enrolled = mutableSetOf("user-1")
    private val mobileTokens = mutableListOf<String>()
    private val refreshTokens = mutableSetOf("refresh-1")
    private val expired = mutableSetOf<String>()
    val unenrolled = mutableListOf<String>()
    val dataSaleOptOuts = mutableListOf<String>()
    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        server.createContext("/") { ex ->
            requests += "${ex.requestMethod} ${ex.requestURI.path}"
            try { route(ex) } catch (e: Exception) { send(ex, 500, "{}") }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The mobile tokens issued so far expire: a call that carries one is answered 401. */
    fun expireMobileTokens() = expired.addAll(mobileTokens)

    private fun bearer(ex: HttpExchange) = ex.requestHeaders.getFirst("Authorization")?.substringAfter("Bearer ", "") ?: ""

    private fun issue(userId: String, status: Int, ex: HttpExchange) {
        val mobile = "mobile-$userId-${mobileTokens.size + 1}"
        val refresh = "refresh-$userId-${mobileTokens.size + 1}"
        mobileTokens += mobile
        refreshTokens += refresh
        send(ex, status, """{"status":$status,"data":{"mobileToken":"$mobile","refreshToken":"$refresh"}}""")
    }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().decodeToString()
        val user = Regex("/enrollment/v2/orgs/([^/]+)/users/([^/]+)/").find(path)?.let { it.groupValues[1] to it.groupValues[2] }
        when {
            user != null && (user.first != orgId || user.second !in enrolled) -> send(ex, 404, """{"error":"no such user"}""")
            user != null && path.endsWith("/reactivation") && bearer(ex).startsWith("enroll-") && "deviceId" in body ->
                issue(user.second, 201, ex)
            user != null && path.endsWith("/tokens/refresh") && ex.requestHeaders.getFirst("refresh_token") in refreshTokens ->
                issue(user.second, 200, ex)
            user != null && path.endsWith("/unenrollment") && bearer(ex) in mobileTokens -> {
                enrolled -= user.second
                unenrolled += user.second
                send(ex, 200, """{"status":200,"data":{"userId":"${user.second}","userEnrolled":false},"message":"ok"}""")
            }
            path.endsWith("/opt-out-user") && bearer(ex) in mobileTokens -> {
                dataSaleOptOuts += body
                send(ex, 200, """{"status":200}""")
            }
            user != null -> send(ex, 401, """{"error":"no token"}""")
            path.endsWith("/oauth/enrollment/v1/token") -> {
                val clientId = form(body)["client_id"] ?: ""
                send(ex, 200, """{"access_token":"enroll-$clientId","token_type":"bearer","expires_in":"3600","scope":"enrollment"}""")
            }
            path.endsWith("/enrollment") -> {
                val mobile = "mobile-${ex.requestHeaders.getFirst("Authorization")?.substringAfterLast(' ')}"
                mobileTokens += mobile
                send(ex, 200, """{"status":200,"message":"ok","data":{"orgId":"$orgId","userId":"user-1",
                "deviceId":"device-1","groupId":"","modelName":"","mobileToken":"$mobile",
                "refreshToken":"refresh-1","userEnrolled":true}}""")
            }
            path.endsWith("/trips") && bearer(ex) in expired -> send(ex, 401, """{"error":"token expired"}""")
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

/** The SDK's own settings: its session (the enrolled user and organisation). */
const val SDK_PREFERENCES = "com.selrator.appex.preferences"

/**
 * Once the SDK stopped, its session and the engine's settings, files and scheduled jobs (a trip's upload job, 2222) go,
 * so the next test's SDK starts as on a fresh install: the SDK and its engine keep the first test's Application
 * ([sdkContext]) for the whole JVM.
 */
fun forgetSdkState(sdkContext: Context) {
    (sdkContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancelAll()
    PreferenceManager.getDefaultSharedPreferences(sdkContext).edit().clear().commit()
    sdkContext.getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit()
    sdkContext.getSharedPreferences("remote_config_current", Context.MODE_PRIVATE).edit().clear().commit()
    File(DataPathManager.baseDirectory).deleteRecursively()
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
