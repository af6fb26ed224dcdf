package app.map.route

import app.http.HttpResponseBody
import failure.Failure
import outcome.Outcome

/** The stores taking part in a challenge near a position (Kotlin form of RouteLoader.java; see NearbyStoresApiAdapter). */
interface RouteLoader {
    suspend fun fetchRoute(bannerId: String, challengeId: String, lat: Float, long: Float): Outcome<HttpResponseBody, Failure>
}
