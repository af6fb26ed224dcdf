package unnamed

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

/** The parking (ParkWhiz) calls of the loyalty service; a refused call fails with its HTTP error. */
class ParkingQueryProvider @Inject constructor() {

    /** Cancels the booking (the pass) [bookingId]. */
    fun cancelParking(bookingId: String): Single<Response<Void>> =
        LoyaltyApi.api.parkwhizBookingsBookingIdDelete(bookingId)
            .flatMap { if (it.isSuccessful) Single.just(it) else Single.error(HttpException(it)) }
            .subscribeOn(Schedulers.io())

    /** A page (from 1) of the member's passes of [type] (upcoming, previous or all). */
    fun getBookings(type: LoyaltyApi.ParkwhizBookingsGetType, perPage: Int, page: Int): Single<LoyaltyApi.ParkWhizBookings> =
        LoyaltyApi.api.parkwhizBookingsGet(type, perPage, page)

    /** The pass [bookingId]. */
    fun getBooking(bookingId: String): Single<LoyaltyApi.ParkWhizBooking> =
        LoyaltyApi.api.parkwhizBookingsBookingIdGet(bookingId).subscribeOn(Schedulers.io())
}
