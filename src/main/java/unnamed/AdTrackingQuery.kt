/*
 * Wraps one call of TrackAdViewsQuery in an RxJava Single: nothing runs until subscription, then
 * the network check and the request run on the subscribing thread, and the query's response object
 * becomes the Single's value.
 */
package unnamed

import com.solbetor.mobile.ads.tracking.webservices.TrackAdViewsQuery
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.requests.v2.AdTrackingRequest
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.webservices.entities.webapi.EmptyPayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.Single
import java.io.IOException

/** Sends a batch of first-party ad events (views, clicks, ...) with the user's last location; fails offline. */
class AdTrackingQuery(
    private val adViews: List<AdTrackingRequest>,
    private val locationManager: LocationManager2,
    private val dataManagerDelegate: DataManagerDelegate,
    private val networkUtils: NetworkUtils
) {
    /**
     * The cast's generic argument can't be checked at runtime, hence the suppressed warning.
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(): Single<ResponseMessage<EmptyPayload>> = Single.fromCallable {
        // A throw inside fromCallable reaches subscribers as onError, so offline the request is
        // never built.
        if (!networkUtils.isNetworkAvailable()) throw IOException("No network")
        TrackAdViewsQuery(locationManager.lastLocation, adViews).responseObject as ResponseMessage<EmptyPayload>
    }
}
