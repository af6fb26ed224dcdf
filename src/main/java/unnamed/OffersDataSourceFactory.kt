package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.solbetor.mobile.common.di.DistanceUtils
import com.solbetor.mobile.common.entities.SavingsOffer
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Makes a new [OfferDataSource] for one search each time the list is invalidated; [sourceLiveData] is the current one. */
class OffersDataSourceFactory(private val search: String, private val latitude: Double, private val longitude: Double,
                              private val queries: LoyaltyQueryProvider, private val distanceUtils: DistanceUtils,
                              private val disposables: CompositeDisposable) : DataSource.Factory<Int, SavingsOffer>() {

    val sourceLiveData = MutableLiveData<OfferDataSource>()

    override fun create(): DataSource<Int, SavingsOffer> =
        OfferDataSource(search, latitude, longitude, queries, distanceUtils, disposables).also { sourceLiveData.postValue(it) }
}
