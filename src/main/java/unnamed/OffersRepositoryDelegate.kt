package unnamed

import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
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
}
