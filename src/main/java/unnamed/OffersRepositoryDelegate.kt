package unnamed

import com.solbetor.mobile.common.entities.SavingsOffer
import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.savings.components.OfferType
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.common.webservices.apis.toSavingsOffer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException
import javax.inject.Inject

/** The member's card-linked offers at the loyalty service. */
class OffersRepositoryDelegate @Inject constructor() {
    /** Activates the offer; the same offer comes back activated, a refusal as an error. */
    fun activate(offer: SavingsOffer): Single<SavingsOffer> =
        LoyaltyApi.api.empyrOffersOfferIdActivatePost(offer.id.toInt()).map { response ->
            if (!response.isSuccessful) throw HttpException(response)
            offer.copy(isActivated = true)
        }.subscribeOn(Schedulers.io())

    /**
     * The GasBack offers around [center] (its "lat,lng", as `LatLng.convertToString` of LoyaltyApiExtensions.kt
     * writes it), with their locations and the member's claims: the nearby offers' map pins them.
     */
    fun getNearbyGasBackOffers(center: LatLng): Single<List<LoyaltyApi.GasbackOffer>> =
        LoyaltyApi.api.gasbackOffersGet(location = "${center.latitude},${center.longitude}").map { it.offers }.subscribeOn(Schedulers.io())

    /** The offers of a kind: online ones (GasBack partners), or nearby card-linked ones. */
    fun getOffers(type: OfferType): Single<List<SavingsOffer>> = when (type) {
        OfferType.ONLINE -> LoyaltyApi.api.gasbackOffersGet().map { page -> page.offers.map { it.toSavingsOffer() } }
        OfferType.NEARBY -> LoyaltyApi.api.empyrOffersGet().map { page -> page.offers.orEmpty().map { it.toSavingsOffer() } }
    }
}
