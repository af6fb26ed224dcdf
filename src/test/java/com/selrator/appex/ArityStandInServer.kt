/*
 * Runs an HTTP server on the loopback address that imitates the SDK's enrollment, token, trip,
 * driving-behavior, insights and commute endpoints, plus two helpers that prepare and reset the
 * Robolectric host the SDK runs in. Each request is logged, then route walks an ordered chain of
 * path and token checks and either answers itself or passes trip-level paths to insights, which
 * builds replies from the trip list. Tokens handed out by enrollment, reactivation and refresh go
 * into shared collections that later calls are checked against, and user changes are kept in
 * public collections that tests can read. installSdkHost runs before the SDK initializes, and
 * forgetSdkState runs after it stops.
 */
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
import crypto.aes.TestKeyStoreProvider
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A local stand-in for the SDK's services on 127.0.0.1: it answers from the request (ids, time
 * range, paging), its small list of recorded trips and the users and tokens it enrolled.
 */
class ArityStandInServer(private val trips: List<Trip>, private val orgId: String = "org-1", port: Int = 0) {
    /** A recorded trip: its GPS trail, driving events, mobility score and fuel use (score 1..4, gallons used and ideal). */
    data class Trip(
        val id: String, val start: String, val end: String, val miles: Double, val seconds: Int, val avgMph: Double,
        val trail: List<Fix> = emptyList(), val events: List<Event> = emptyList(), val score: Int = 0,
        val fuelScore: Int = 0, val gallons: Double = 0.0, val idealGallons: Double = 0.0, val demVersion: String = "4.0",
    )
    /**
     * A GPS sample: [at] is an ISO instant string, which the trip filters compare as text and
     * weekday parses.
     */
    data class Fix(val at: String, val lat: Double, val lon: Double, val mph: Double, val bearing: Double = 0.0, val accuracy: Double = 5.0)
    /** A driving event of the engine's [type] at [fix]; [code] names its kind and severity ("brake_hard_1"). */
    data class Event(val type: Int, val code: String, val fix: Fix, val speedChange: Double)

    /**
     * Port 0 lets the system pick a free port, which port reads back. A backlog of 0 uses the
     * system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    /**
     * Method and path of each request in arrival order, without the query string.
     */
    val requests = mutableListOf<String>()
    /** The users enrolled in [orgId] (enrollment hands out user-1), the tokens issued, those expired and the opt-outs. */
    private val enrolled = mutableSetOf("user-1")
    /**
     * Every mobile token handed out, from enrollment and from issue. Membership is the
     * authorization check for unenrollment, opt-out and insights, and tokens are never removed.
     */
    private val mobileTokens = mutableListOf<String>()
    /**
     * Seeded with the refresh token that the enrollment reply hands out, so a refresh works right
     * after enrolling.
     */
    private val refreshTokens = mutableSetOf("refresh-1")
    /**
     * Only the trip listing at the /trips check consults this set, so an expired token still
     * passes the insights check.
     */
    private val expired = mutableSetOf<String>()
    /**
     * User ids removed by unenrollment, in order.
     */
    val unenrolled = mutableListOf<String>()
    /**
     * The raw request body of each opt-out call.
     */
    val dataSaleOptOuts = mutableListOf<String>()
    /** What the user changed: trips removed from scoring (trip id to reason code), vehicle labels, commutes saved. */
    val rejected = mutableMapOf<String, String>()
    /**
     * The last JSON body PUT for each trip id, merged into that trip's JSON by tripJson.
     */
    private val labels = mutableMapOf<String, JSONObject>()
    /**
     * Commute ids saved, duplicates kept.
     */
    val savedCommutes = mutableListOf<String>()
    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    /**
     * The server answers from construction on. One context at "/" receives every path, so all
     * dispatch happens in route.
     */
    init {
        server.createContext("/") { ex ->
            requests += "${ex.requestMethod} ${ex.requestURI.path}"
            // Any exception while routing, such as malformed JSON or an empty trip list at the
            // score route, is answered 500 with an empty object.
            try { route(ex) } catch (e: Exception) { send(ex, 500, "{}") }
        }
        server.start()
    }

    /**
     * Stops without waiting for exchanges in progress.
     */
    fun stop() = server.stop(0)

    /** The mobile tokens issued so far expire: a call that carries one is answered 401. */
    fun expireMobileTokens() = expired.addAll(mobileTokens)

    /**
     * Takes the text after "Bearer " in the Authorization header. A missing header or a missing
     * prefix gives the empty string.
     */
    private fun bearer(ex: HttpExchange) = ex.requestHeaders.getFirst("Authorization")?.substringAfter("Bearer ", "") ?: ""

    /**
     * Token names count the mobile tokens handed out so far: after enrollment (one token), a
     * refresh for user-1 yields mobile-user-1-2 and refresh-user-1-2. Old tokens stay valid.
     */
    private fun issue(userId: String, status: Int, ex: HttpExchange) {
        val mobile = "mobile-$userId-${mobileTokens.size + 1}"
        val refresh = "refresh-$userId-${mobileTokens.size + 1}"
        mobileTokens += mobile
        refreshTokens += refresh
        send(ex, status, """{"status":$status,"data":{"mobileToken":"$mobile","refreshToken":"$refresh"}}""")
    }

    /**
     * Branch order matters: the user-path checks run first, so an unknown user gets 404 before any
     * token is looked at. Any other user path without a matching credential then falls to the 401
     * at the catch-all for user paths.
     */
    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path
        // The body is read once here and passed on, because the request stream can only be read
        // once.
        val body = ex.requestBody.readBytes().decodeToString()
        // Matches /enrollment/v2/orgs/{org}/users/{user}/ with a trailing slash and yields (org,
        // user). Any other path gives null.
        val user = Regex("/enrollment/v2/orgs/([^/]+)/users/([^/]+)/").find(path)?.let { it.groupValues[1] to it.groupValues[2] }
        when {
            user != null && (user.first != orgId || user.second !in enrolled) -> send(ex, 404, """{"error":"no such user"}""")
            // Reactivation needs an access token from the oauth route (prefixed enroll-) and the
            // text deviceId anywhere in the body. A match hands out new tokens with status 201.
            user != null && path.endsWith("/reactivation") && bearer(ex).startsWith("enroll-") && "deviceId" in body ->
                issue(user.second, 201, ex)
            // The refresh token comes from a refresh_token request header, not from the body.
            user != null && path.endsWith("/tokens/refresh") && ex.requestHeaders.getFirst("refresh_token") in refreshTokens ->
                issue(user.second, 200, ex)
            // Removing the user makes later calls for it answer 404, both here and in insights.
            user != null && path.endsWith("/unenrollment") && bearer(ex) in mobileTokens -> {
                enrolled -= user.second
                unenrolled += user.second
                send(ex, 200, """{"status":200,"data":{"userId":"${user.second}","userEnrolled":false},"message":"ok"}""")
            }
            // Checked before the catch-all for user paths, so an opt-out needs only a valid mobile
            // token, whatever the path.
            path.endsWith("/opt-out-user") && bearer(ex) in mobileTokens -> {
                dataSaleOptOuts += body
                send(ex, 200, """{"status":200}""")
            }
            user != null -> send(ex, 401, """{"error":"no token"}""")
            // client_id is read from the form body. The access token enroll-{client_id} is what
            // reactivation later requires.
            path.endsWith("/oauth/enrollment/v1/token") -> {
                val clientId = form(body)["client_id"] ?: ""
                send(ex, 200, """{"access_token":"enroll-$clientId","token_type":"bearer","expires_in":"3600","scope":"enrollment"}""")
            }
            path.endsWith("/enrollment") -> {
                // The mobile token is built from the last word of the Authorization header, e.g.
                // "Bearer enroll-app" gives mobile-enroll-app. With no header it becomes
                // mobile-null.
                val mobile = "mobile-${ex.requestHeaders.getFirst("Authorization")?.substringAfterLast(' ')}"
                mobileTokens += mobile
                send(ex, 200, """{"status":200,"message":"ok","data":{"orgId":"$orgId","userId":"user-1",
                "deviceId":"device-1","groupId":"","modelName":"","mobileToken":"$mobile",
                "refreshToken":"refresh-1","userEnrolled":true}}""")
            }
            // Runs before the listing below, so an expired token gets 401 here only.
            path.endsWith("/trips") && bearer(ex) in expired -> send(ex, 401, """{"error":"token expired"}""")
            path.endsWith("/trips") -> {
                val q = form(ex.requestURI.rawQuery ?: "")
                val since = q["since"] ?: ""
                // With no until bound, "~" sorts after every digit, so there is no upper limit.
                // With no since bound, the empty string sorts before everything.
                val until = q["until"] ?: "~"
                // Plain string comparison, inclusive at both ends. It follows time order only when
                // the ISO strings share one format.
                val chosen = trips.filter { it.start >= since && it.start <= until }
                send(ex, 200, """{"status":{"code":200,"version":"v3","requestId":"r1","errors":[]},
                    "data":{"since":"$since","until":"$until","trips":[${chosen.joinToString(",") { tripJson(it) }}]},"paging":{"count":${chosen.size}}}""")
            }
            // Paths for detail, events, geopoints, rejection, labels, mobility, fuel and commutes
            // all go to insights, which does its own token and user checks.
            path.contains("/drivingBehavior/v3/trips/") || path.contains("/drivingbehavior/v3/users/") ||
                path.contains("/insights/") || path.contains("/user-commutes/") -> insights(ex, path, body)
            // With no trips, minOf and maxOf throw, and the request is answered 500.
            path.endsWith("/score") -> {
                val miles = trips.sumOf { it.miles }
                // userId is the path segment before /score. The score is 90 minus the trip count,
                // so 3 trips give 87.
                send(ex, 200, """{"data":{"userId":"${path.split('/').dropLast(1).last()}","score":${90 - trips.size},"tripCount":${trips.size},
                    "totalMiles":$miles,"earliestActiveDatetime":"${trips.minOf { it.start }}","latestActiveDatetime":"${trips.maxOf { it.end }}",
                    "timeCalculated":"${trips.maxOf { it.end }}"}}""")
            }
            else -> send(ex, 404, "{}")
        }
    }

    /**
     * rejectCode interpolates a null as the JSON literal null when the trip is not rejected. A
     * stored label object has its braces trimmed and its fields spliced in before demVersion.
     * maxSpeed falls back to the average plus 10 when there is no trail.
     */
    private fun tripJson(t: Trip) = """{"id":"${t.id}","averageSpeed":${t.avgMph},"distance":${t.miles},"duration":${t.seconds},
        "startTime":"${t.start}","endTime":"${t.end}","startLocation":${place(t.from)},
        "endLocation":${place(t.to)},"maxSpeed":${t.trail.maxOfOrNull { it.mph } ?: (t.avgMph + 10)},
        "rejectCode":${rejected[t.id]?.let { "\"$it\"" }},${labels[t.id]?.toString()?.trim('{', '}')?.plus(",") ?: ""}"demVersion":"${t.demVersion}"}"""

    /**
     * With no trail, origin and destination fall back to fixed coordinates stamped with the trip's
     * start or end time. Commutes group by these coordinates too.
     */
    private val Trip.from get() = trail.firstOrNull() ?: Fix(start, 41.88, -87.63, 0.0)
    private val Trip.to get() = trail.lastOrNull() ?: Fix(end, 41.97, -87.66, 0.0)
    private fun place(f: Fix) = """{"latitude":${f.lat},"longitude":${f.lon}}"""
    /**
     * Gives an errors array holding one message, or an empty array when error is null.
     */
    private fun status(code: Int, error: String? = null) =
        """{"code":$code,"version":"v3","requestId":"r1","errors":[${error?.let { """{"message":"$it"}""" } ?: ""}]}"""
    /**
     * Uses each event's engine type as its id and its code as its type.
     */
    private fun eventsJson(t: Trip) = t.events.joinToString(",", "[", "]") { """{"id":${it.type},"type":"${it.code}"}""" }

    /**
     * Trips' detail, events and GPS trail, their removal from scoring (reason "0": back in) and vehicle labels, the
     * user's commutes (the trips grouped by weekday and route) and saving one, mobility scores and fuel use by day or
     * trip (none: 204): for the enrolled user, with a token issued here.
     */
    private fun insights(ex: HttpExchange, path: String, body: String) {
        // Matches /insights/{org}/mobility|fuel/{user}/{trip?} and /orgs/{org}/users/{user}/...,
        // with groups 1 to 3 holding org, user and an optional trip id. For example,
        // /insights/org-1/fuel/user-1/t9 gives org-1, user-1, t9.
        val ids = Regex("/(?:insights|orgs)/([^/]+)/(?:mobility|fuel|users)/([^/]+)/?([^/]*)").find(path)?.groupValues
        // If that pattern fails, the user comes from a /users/{id}/ segment and then from a userId
        // header. A null user ends in a 404.
        val user = ids?.get(2) ?: Regex("/users/([^/]+)/").find(path)?.groupValues?.get(1) ?: ex.requestHeaders.getFirst("userId")
        // For insights, an empty third group means a query by date range rather than by one trip.
        val tripId = if (path.contains("/insights/")) ids?.get(3).orEmpty() else Regex("/trips/([^/]+)").find(path)?.groupValues?.get(1).orEmpty()
        val trip = trips.find { it.id == tripId }
        val q = form(ex.requestURI.rawQuery ?: "")
        // Without a trip, the selection keeps trips whose start date (the first ten characters)
        // falls between since and to, inclusive. A missing bound leaves that side open.
        val chosen = trip?.let(::listOf) ?: trips.filter { it.start.take(10) >= (q["since"] ?: "") && it.start.take(10) <= (q["to"] ?: "~") }
        when {
            // The token check comes first, so an unauthenticated call to an unknown user gets 401,
            // not 404.
            bearer(ex) !in mobileTokens -> send(ex, 401, """{"error":"no token"}""")
            user !in enrolled || (ids != null && ids[1] != orgId) -> send(ex, 404, """{"error":"no such user"}""")
            path.endsWith("/commute-query") -> {
                val query = JSONObject(body)
                // A weekday filter applies to the weekday of the group's latest trip. limit
                // defaults to every match.
                val found = commutes().filter { (id, group) ->
                    (!query.has("departureDayOfWeek") || weekday(group.last().start) == query.getInt("departureDayOfWeek")) &&
                        (!query.has("commuteId") || id == query.getString("commuteId"))
                }.take(query.optInt("limit", Int.MAX_VALUE))
                // The query body is echoed back unchanged as query.
                send(ex, 200, """{"status":200,"data":{"commutes":[${found.joinToString(",") { (id, group) -> commuteJson(id, group) }}],"query":$body}}""")
            }
            // Saving an unknown commute id answers 404. Saving the same id twice appends it twice.
            path.endsWith("/commute-query/save") -> JSONObject(body).getString("commuteId").let { id ->
                if (commutes().none { it.first == id }) send(ex, 404, """{"error":"no such commute"}""")
                else savedCommutes.add(id).also { send(ex, 200, """{"data":{"commuteId":"$id"}}""") }
            }
            tripId.isNotEmpty() && trip == null -> send(ex, 404, """{"status":${status(404, "no trip $tripId")}}""")
            // A trip-less insights selection answers 204 with no body (length -1). This also keeps
            // the averages below from dividing by zero.
            path.contains("/insights/") && chosen.isEmpty() -> ex.sendResponseHeaders(204, -1).also { ex.close() }
            // Integer division: scores of 3 and 4 average to 3.
            path.contains("/mobility/") -> send(ex, 200, """{"status":200,"data":{"averageScore":${chosen.sumOf { it.score } / chosen.size},
                "scores":[${chosen.joinToString(",") { """{"orgId":"$orgId","tripId":"${it.id}","tripStart":"${dayTime(it.start)}","score":${it.score},"events":${eventsJson(it)}}""" }}]}}""")
            // Rounded instead: fuel scores of 3 and 4 give 3.5, which rounds to 4.
            path.contains("/fuel/") -> send(ex, 200, """{"data":{"averageScore":${Math.round(chosen.sumOf { it.fuelScore }.toDouble() / chosen.size)},
                "trips":[${chosen.joinToString(",") { """{"orgId":"$orgId","tripId":"${it.id}","tripStart":"${dayTime(it.start)}","score":${it.fuelScore},
                "predictedGallonsUsed":${it.gallons},"idealGallonsUsed":${it.idealGallons},"gallonsUsedDelta":${it.gallons - it.idealGallons},"events":${eventsJson(it)}}""" }}]}}""")
            // Every remaining route acts on a single trip.
            trip == null -> send(ex, 404, "{}")
            ex.requestMethod == "POST" -> {
                // Reason code "0" puts the trip back into scoring. Any other code replaces the
                // stored reason, which tripJson reports as rejectCode.
                JSONObject(body).getString("rejectReasonCode").let { if (it == "0") rejected -= trip.id else rejected[trip.id] = it }
                send(ex, 200, "{}")
            }
            // Replaces any earlier label for the trip.
            ex.requestMethod == "PUT" -> labels.put(trip.id, JSONObject(body)).also { send(ex, 200, "{}") }
            path.endsWith("/geopoints") -> send(ex, 200, """{"status":${status(200)},"geopointData":{"tripGeopointInfo":{"gpsTrails":[${trip.trail.joinToString(",") {
                """{"time":"${it.at}","location":${place(it)},"speed":${it.mph},"accuracy":${it.accuracy},"bearing":${it.bearing}}"""
            }}]}}}""")
            else -> send(ex, 200, """{"status":${status(200)},"data":{"tripInfo":${tripJson(trip).dropLast(1)},"idleTime":0,"tripTerminateId":0,
                "memberDeviceId":"${ex.requestHeaders.getFirst("deviceId")}","eventDetails":${if (!path.endsWith("/events")) "null" else trip.events.joinToString(",", "[", "]") {
                    """{"type":${it.type},"duration":0.0,"startLocation":${place(it.fix)},"endLocation":${place(it.fix)},"startTimestamp":"${it.fix.at}",
                    "endTimestamp":"${it.fix.at}","sampleSpeed":${it.fix.mph},"speedChange":${it.speedChange},"milesDriven":0.0,"gpsSignalStrength":0}"""
                }}}}}""")
        }
    }

    /** The trips grouped into commutes by departure weekday and route (named by them), each group's last trip last. */
    private fun commutes() = trips.sortedBy { it.start }
        .groupBy { "commute-${weekday(it.start)}-${it.from.lat},${it.from.lon}-${it.to.lat},${it.to.lon}" }.toList()

    /**
     * Builds one commute. likelihood is the group's share of all trips: 2 of 5 trips give 0.4.
     */
    private fun commuteJson(id: String, group: List<Trip>): String {
        // The bounding box of the fixes: the greatest latitude and longitude form the northeast
        // corner, the least form the southwest corner.
        fun box(fixes: List<Fix>) = """"northeast":${place(Fix("", fixes.maxOf { it.lat }, fixes.maxOf { it.lon }, 0.0))},""" +
            """"southwest":${place(Fix("", fixes.minOf { it.lat }, fixes.minOf { it.lon }, 0.0))}"""
        // Times become seconds of the UTC day, sorted. With 08:00 and 09:00 that is 28800 and
        // 32400, and the median index size/2 = 1 picks 32400.
        fun range(times: List<String>) = times.map { Instant.parse(it).atZone(ZoneOffset.UTC).toLocalTime().toSecondOfDay() }.sorted()
            .let { """{"earliest":${it.first()},"median":${it[it.size / 2]},"latest":${it.last()}}""" }
        val last = group.last()
        return """{"likelihood":${group.size.toDouble() / trips.size},"origin":{${box(group.map { it.from })},"dwellDuration":{"minimum":0,"median":0,"maximum":0}},
            "departureDayOfWeek":${weekday(last.start)},"departureTime":${range(group.map { it.start })},"destination":{${box(group.map { it.to })}},
            "arrivalDayOfWeek":${weekday(last.end)},"arrivalTime":${range(group.map { it.end })},"updatedTs":"${last.end}","commuteId":"$id",
            "latestTripId":"${last.id}","paths":[{"pathId":1,"pathLatestTrip":"${last.id}","pathCount":${group.size},"pathProbability":1.0}]}"""
    }

    /** Sunday 0 to Saturday 6, in UTC. */
    private fun weekday(time: String) = Instant.parse(time).atZone(ZoneOffset.UTC).dayOfWeek.value % 7
    /**
     * Turns an ISO instant into date, space, time by replacing T and dropping a trailing Z.
     */
    private fun dayTime(time: String) = time.replace('T', ' ').removeSuffix("Z")

    /**
     * Parses key=value pairs joined by &, URL-decoding both sides. Pieces without "=" are dropped,
     * values keep any further "=", and a repeated key keeps its last value.
     */
    private fun form(s: String) = s.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun send(ex: HttpExchange, code: Int, json: String) {
        // Content length comes from the encoded bytes, so non-ASCII text is counted correctly.
        val bytes = json.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        // Closing the body through use ends the exchange.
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
    // commit is synchronous, so the preferences are already empty when the next test starts.
    PreferenceManager.getDefaultSharedPreferences(sdkContext).edit().clear().commit()
    // Clears the SDK's stored session.
    sdkContext.getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit()
    // Clears the preferences file of that name as well.
    sdkContext.getSharedPreferences("remote_config_current", Context.MODE_PRIVATE).edit().clear().commit()
    // Deletes the engine's files under its base directory.
    File(DataPathManager.baseDirectory).deleteRecursively()
}

/**
 * What an installed app gives the SDK before its provider initializes it: location granted, a version name (sent in
 * its user agent), the device's keystore (which keeps the key of the SDK's stored session) and the startup provider run.
 */
fun installSdkHost() {
    val app = RuntimeEnvironment.getApplication()
    // Comes before the startup provider, which would otherwise initialize the SDK without a
    // keystore for its session key.
    TestKeyStoreProvider.install()
    // Grants both location permissions the SDK checks.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    // Uses the getPackageInfo overload that takes int flags.
    @Suppress("DEPRECATION")
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_RECEIVERS or PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA).let { info ->
        info.versionName = "1.0"
        shadowOf(app.packageManager).installPackage(info)
    }
    // Creating the startup provider runs the app's initializers. It comes last so the permissions,
    // version and keystore are already in place.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "gbis.gbandroid.androidx-startup")
}
