/*
 * Adapts the generated challenges routes API to RouteLoader. It passes the banner and challenge
 * ids through, widens the Float coordinates to the Double values the generated call takes, and
 * returns that call's outcome unchanged.
 */
package app.map.route

import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import failure.Failure
import outcome.Outcome

internal class NearbyStoresApiAdapter(
    private val challengesRoutesApi: ChallengesRoutesApi,
) : RouteLoader {
    override suspend fun fetchRoute(
        bannerId: String,
        challengeId: String,
        lat: Float,
        long: Float,
    ): Outcome<HttpResponseBody, Failure> {
        return challengesRoutesApi.challengesBannerIdChallengeChallengeIdLocationLatitudeLongitudeStoresGet(
            bannerId,
            challengeId,
            lat.toDouble(),
            long.toDouble(),
        )
    }
}
