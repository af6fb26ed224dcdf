package unnamed

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

/** The loyalty service's requests the screens make. */
class LoyaltyQueryProvider @Inject constructor() {

    /** A campaign's link; the campaign url's query goes along as the query parameter. */
    fun getCampaignLink(campaignId: String?, query: String?): Single<LoyaltyApi.GasbackCampaignsCampaignIdLinkGetResponse> =
        LoyaltyApi.api.gasbackCampaignsCampaignIdLinkGet(campaignId!!, query = query)

    /** The signed-in member's fuel rewards status (its member id, none when not enrolled). */
    fun fuelRewardsStatusQuery(): Single<LoyaltyApi.FuelRewardsStatus> = LoyaltyApi.api.fuelrewardsStatusGet()

    /** A page (from 1) of the card-linked offers around a place, those whose venue holds [search] if it isn't blank. */
    fun empyrOffers(latitude: Double, longitude: Double, page: Int, pageSize: Int, search: String): Single<LoyaltyApi.EmpyrOffers> =
        LoyaltyApi.api.empyrOffersGet(latitude, longitude, page, pageSize, search.ifBlank { null })

    /** A receipt's photo (JPEG bytes) for a claimed fuel-discount offer; an answer other than 2xx fails. */
    fun uploadReceipt(offerId: String, receipt: ByteArray): Single<Response<Void>> =
        LoyaltyApi.api.uploadOfferProofOfPurchase(offerId,
            MultipartBody.Part.createFormData("receipt", "receipt.jpg", receipt.toRequestBody("image/jpeg".toMediaType())))
            .map { if (it.isSuccessful) it else throw HttpException(it) }
    /** The requests as the get-upside onboarding names them (`getQueries().recordOnboarding()`). */
    fun getQueries() = this

    /** The member saw the fuel-discount (get-upside) onboarding: `PUT /loyalty/fuel-discounts`, no body. */
    fun recordOnboarding(): Single<Response<Void>> = LoyaltyApi.api.fuelDiscountsPut()
}
