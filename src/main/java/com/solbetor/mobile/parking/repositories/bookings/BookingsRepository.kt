package com.solbetor.mobile.parking.repositories.bookings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.previouspasses.NetworkState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import javax.inject.Inject
import unnamed.ParkingQueryProvider

/**
 * The member's parking passes from the loyalty service: the upcoming and the previous ones paged (with the state of
 * their loading), and one pass by its id.
 */
class BookingsRepository @Inject constructor(private val queryProvider: ParkingQueryProvider) {
    private val previous = PassesSource(LoyaltyApi.ParkwhizBookingsGetType.PREVIOUS)
    private val upcoming = PassesSource(LoyaltyApi.ParkwhizBookingsGetType.UPCOMING)

    /** The previous passes (first) and the state of their loading (second). */
    fun getPagedPasses(): Pair<LiveData<PagedList<ParkingBooking>>, LiveData<NetworkState>> = previous.load()

    /** The previous passes' source: invalidating it ends the paged list loaded last. */
    fun getDataSourceFactory(): PassesSource = previous

    fun loadUpcomingBookings(): Pair<LiveData<PagedList<ParkingBooking>>, LiveData<NetworkState>> = upcoming.load()

    fun upcomingDataSource(): PassesSource = upcoming

    /** The pass [bookingId]; empty when the service has none of that id, an error when it can't be reached. */
    fun getBooking(bookingId: String): Maybe<ParkingBooking> = queryProvider.getBooking(bookingId)
        .map { ParkingBooking.from(it) }.toMaybe()
        .onErrorResumeNext { if (it is retrofit2.HttpException && it.code() == 404) Maybe.empty() else Maybe.error(it) }

    /** A pass just booked: the passes are the service's, so the upcoming ones loaded here reload to show it. */
    fun saveBooking(booking: ParkingBooking): Completable = Completable.fromAction { upcoming.invalidate() }

    /** Passes found by their id: the passes are the service's, so the upcoming ones loaded here reload. */
    fun setBookings(bookings: List<ParkingBooking>): Completable = Completable.fromAction { upcoming.invalidate() }

    inner class PassesSource(private val type: LoyaltyApi.ParkwhizBookingsGetType) : DataSource.Factory<Int, ParkingBooking>() {
        private var state = MutableLiveData<NetworkState>()
        private var current: PageSource? = null

        fun load(): Pair<LiveData<PagedList<ParkingBooking>>, LiveData<NetworkState>> {
            state = MutableLiveData()
            val config = PagedList.Config.Builder().setPageSize(PAGE_SIZE).setInitialLoadSizeHint(PAGE_SIZE)
                .setEnablePlaceholders(false).build()
            return LivePagedListBuilder(this, config).build() to state
        }

        fun invalidate() {
            current?.invalidate()
        }

        override fun create(): DataSource<Int, ParkingBooking> = PageSource(type, state).also { current = it }
    }

    inner class PageSource(private val type: LoyaltyApi.ParkwhizBookingsGetType, private val state: MutableLiveData<NetworkState>) :
        PageKeyedDataSource<Int, ParkingBooking>() {

        /** The page [page] with the next page's number (null after the last), or null when it failed. */
        private fun fetch(page: Int): Pair<List<ParkingBooking>, Int?>? = try {
            val answer = queryProvider.getBookings(type, PAGE_SIZE, page).blockingGet()
            answer.bookings.map { ParkingBooking.from(it) } to (page + 1).takeIf { page * PAGE_SIZE < answer.totalRecords }
        } catch (e: RuntimeException) {
            state.postValue(NetworkState.ERROR)
            null
        }

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ParkingBooking>) {
            state.postValue(NetworkState.INITIAL_LOADING)
            val (passes, next) = fetch(1) ?: return
            callback.onResult(passes, null, next)
            state.postValue(NetworkState.COMPLETE_INITIAL_LOADING)
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ParkingBooking>) {
            state.postValue(NetworkState.PAGE_LOADING)
            val (passes, next) = fetch(params.key) ?: return
            callback.onResult(passes, next)
            state.postValue(NetworkState.COMPLETE_PAGE_LOADING)
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ParkingBooking>) = Unit
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
