package unnamed

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.solbetor.mobile.common.di.DistanceUtils
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.ui.paging.NetworkState
import com.solbetor.mobile.common.webservices.apis.toSavingsOffer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

/**
 * The card-linked offers around a place a page at a time (the count of offers before the page as the key, asked
 * as the page of that size), each with its venue's distance in miles. [networkState] follows every load, [refreshState] the first one; a failed load is kept for
 * [retry]. A page shorter than asked for is the last.
 */
class OfferDataSource(private val search: String, private val latitude: Double, private val longitude: Double,
                      private val queries: LoyaltyQueryProvider, private val distanceUtils: DistanceUtils,
                      private val disposables: CompositeDisposable) : PageKeyedDataSource<Int, SavingsOffer>() {

    val networkState = MutableLiveData<NetworkState>()
    val refreshState = MutableLiveData<NetworkState>()

    @Volatile private var failed: (() -> Unit)? = null

    /** Asks again for the page that failed, off the main thread. */
    fun retry() {
        failed?.let { again -> failed = null; disposables.add(Schedulers.io().scheduleDirect { again() }) }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SavingsOffer>) {
        publish(NetworkState.LOADING, refreshState)
        fetch(0, params.requestedLoadSize, { loadInitial(params, callback) }, refreshState) { offers, next ->
            callback.onResult(offers, null, next)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SavingsOffer>) {
        publish(NetworkState.LOADING, null)
        fetch(params.key, params.requestedLoadSize, { loadAfter(params, callback) }, null) { offers, next -> callback.onResult(offers, next) }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SavingsOffer>) = Unit

    private fun fetch(skip: Int, size: Int, again: () -> Unit, state: MutableLiveData<NetworkState>?,
                      deliver: (List<SavingsOffer>, Int?) -> Unit) {
        val offers = try {
            queries.empyrOffers(latitude, longitude, skip / size + 1, size, search).blockingGet().offers.orEmpty()
        } catch (error: RuntimeException) {
            failed = again
            publish(NetworkState.error(error.cause?.message ?: error.message), state)
            return
        }
        failed = null
        deliver(offers.map { it.toSavingsOffer(distance(it.venue.latitude, it.venue.longitude)) }, if (offers.size < size) null else skip + size)
        publish(NetworkState.LOADED, state)
    }

    private fun distance(lat: Double?, lng: Double?) = if (lat == null || lng == null) "" else
        "%.1f mi".format(Locale.US, distanceUtils.convertDistance(distanceUtils.getDistance(latitude, longitude, lat, lng).toDouble(), 1))

    /** The states set on the main thread in the order they come (see the transactions' data source). */
    private fun publish(value: NetworkState, state: MutableLiveData<NetworkState>?) =
        ArchTaskExecutor.getInstance().postToMainThread {
            networkState.value = value
            state?.value = value
        }
}
