package unnamed

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.DataManagerDelegate
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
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

    /** The pass [bookingId] as a stream of the one pass (a link to a pass; the member's token goes with every call). */
    fun getBookingsByIdQuery(bookingId: String, dataManager: DataManagerDelegate): Observable<LoyaltyApi.ParkWhizBooking> =
        LoyaltyApi.api.parkwhizBookingsBookingIdGet(bookingId).toObservable().subscribeOn(Schedulers.io())

    /** The cards the member saved with the parking service. */
    fun fetchPaymentMethods(): Maybe<LoyaltyApi.ParkWhizPaymentMethods> =
        LoyaltyApi.api.parkwhizPaymentMethodsGet().toMaybe().subscribeOn(Schedulers.io())

    /** Deletes the saved card [paymentMethodId]; a refusal is an error. */
    fun deletePaymentMethod(paymentMethodId: String): Maybe<Response<Void>> =
        LoyaltyApi.api.parkwhizPaymentMethodsPaymentMethodIdDelete(paymentMethodId)
            .flatMap { if (it.isSuccessful) Single.just(it) else Single.error(HttpException(it)) }.toMaybe()
            .subscribeOn(Schedulers.io())

    /** Books [request]'s quote with its payment: the new pass. */
    fun createBooking(request: LoyaltyApi.ParkWhizNewBooking): Maybe<LoyaltyApi.ParkWhizBooking> =
        LoyaltyApi.api.parkwhizBookingsPost(request).toMaybe().subscribeOn(Schedulers.io())

    /** The quotes for parking near ([distance], none: the service's own) the point between [start] and [end]. */
    fun getQuotes(latitude: Double, longitude: Double, distance: Double?, start: org.threeten.bp.OffsetDateTime,
                  end: org.threeten.bp.OffsetDateTime): Single<LoyaltyApi.ParkWhizQuotes> =
        LoyaltyApi.api.parkwhizQuotesGet(latitude, longitude, distance, start, end).subscribeOn(Schedulers.io())
}
