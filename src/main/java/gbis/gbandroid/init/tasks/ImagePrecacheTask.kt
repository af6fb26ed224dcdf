/*
 * Precaches images during app start: a web query returns lists of image URLs, and each one is
 * preloaded at a fixed pixel size. start sends the query unless no base URL is set. The request id
 * is kept for cancel and cleanup. Response, failure and cancel all end in complete(). On a
 * response, the lists are turned into sized URLs, merged and preloaded on background schedulers
 * without holding up the task.
 */
package gbis.gbandroid.init.tasks

import android.app.Application
import android.text.TextUtils
import androidx.annotation.DimenRes
import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.AnalyticsDelegate as GbAnalyticsDelegate
import com.solbetor.mobile.common.di.ImageLoader
import com.solbetor.mobile.common.entities.init.InitTask
import com.solbetor.mobile.common.utils.ImageUtils
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.ImagePrecacheQuery
import gbis.gbandroid.R
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class ImagePrecacheTask(
    private val application: Application,
    private val dataManagerDelegate: DataManagerDelegate,
    analyticsDelegate: GbAnalyticsDelegate
) : InitTask(false, analyticsDelegate), SimpleWebServices.WebServiceListener {

    /**
     * Null until start() sends the query, and stays null when the base URL is empty.
     */
    private var requestId: String? = null

    override fun start() {
        // TextUtils.isEmpty is true for both null and "", so either case completes at once without
        // a request.
        if (TextUtils.isEmpty(dataManagerDelegate.getBaseUrl())) {
            complete()
            return
        }
        requestId = SimpleWebServices.execute(ImagePrecacheQuery(dataManagerDelegate), this)
    }

    /**
     * Both dimension ids are resolved to pixels once per list and paired with every URL. A null
     * list gives an empty Observable, which adds nothing to the merge.
     */
    private fun cacheImages(urls: List<String>?, @DimenRes width: Int, @DimenRes height: Int): Observable<Triple<String, Int, Int>> {
        if (urls == null) return Observable.empty()
        val widthInPx = application.resources.getDimensionPixelSize(width)
        val heightInPx = application.resources.getDimensionPixelSize(height)
        // flatMapIterable emits each URL on its own. An empty list emits nothing and just
        // completes.
        return Observable.just(urls)
            .flatMapIterable { it }
            .map { url ->
                val transformedUrl = ImageUtils.generateDynamicUrl(url, widthInPx, heightInPx)
                Triple(transformedUrl, widthInPx, heightInPx)
            }
    }

    override fun onWebServiceCanceled(event: SimpleWebServices.WebServiceEvent) {
        // A canceled query still completes the task, so start-up is not blocked; nothing is
        // cached.
        complete()
    }

    override fun onWebServiceFailed(event: SimpleWebServices.WebServiceEvent) {
        // A failed query is treated the same way: the task completes with no images cached.
        complete()
    }

    override fun onWebServiceResponse(event: SimpleWebServices.WebServiceEvent) {
        val responsePayload = event.response.payload as ImagePrecacheQuery.ResponsePayload
        // The challenge and reward list appears twice, so each of its URLs is preloaded at two
        // sizes. The three fixed URLs each use their own width and height.
        val observables = listOf(
            cacheImages(responsePayload.appMessageImageUrls, R.dimen.appmessage_icon_size, R.dimen.appmessage_icon_size),
            cacheImages(responsePayload.ratingCategoryImageUrls, R.dimen.ratings_card_header_image_size, R.dimen.ratings_card_header_image_size),
            cacheImages(responsePayload.challengeAndPriceRewardImageUrls, R.dimen.small_message_challenge_image_size, R.dimen.small_message_challenge_image_size),
            cacheImages(responsePayload.challengeAndPriceRewardImageUrls, R.dimen.full_screen_message_spotlight_image_size, R.dimen.full_screen_message_spotlight_image_size),
            cacheImages(
                listOf("https://images.example/di/shared/trips/primer-map.png"),
                R.dimen.trips_value_prop_map_width,
                R.dimen.trips_value_prop_map_height
            ),
            cacheImages(
                listOf("https://images.example/di/shared/trips/primer-events.png"),
                R.dimen.trips_value_prop_events_width,
                R.dimen.trips_value_prop_events_height
            ),
            cacheImages(
                listOf("https://images.example/di/shared/trips/primer-score-v2.png"),
                R.dimen.trips_value_prop_score_width,
                R.dimen.trips_value_prop_score_height
            )
        )
        // mergeDelayError lets the other sources keep emitting if one fails; the error arrives
        // only after all of them finish.
        Observable.mergeDelayError(observables)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribe(object : DisposableObserver<Triple<String, Int, Int>>() {
                override fun onNext(triple: Triple<String, Int, Int>) {
                    // Each preload is requested on a computation thread at the pixel width and
                    // height carried in the triple.
                    ImageLoader.with(application).load(triple.first).override(triple.second, triple.third).preload()
                }

                override fun onComplete() {
                    // The observer disposes itself once the stream ends, whether it completes
                    // normally or with an error.
                    dispose()
                }

                override fun onError(e: Throwable) {
                    dispose()
                }
            })
        // Runs right after subscribing, so the task finishes while preloads are still in progress.
        complete()
    }

    override fun onCancel() {
        // Cancels by the stored id; before start() has sent a query, that id is null.
        SimpleWebServices.cancel(requestId)
    }

    override fun onCleanUp() {
        SimpleWebServices.unregisterListener(requestId)
    }

    override fun getTaskName() = "ImagePrecacheTask"

    override fun overrideCommonResponseHandler(): CommonResponseHandler? = null
}
