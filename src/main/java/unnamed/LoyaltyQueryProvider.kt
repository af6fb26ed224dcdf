package unnamed

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** The loyalty service's requests the screens make. */
class LoyaltyQueryProvider @Inject constructor() {

    /** A campaign's link; the campaign url's query goes along as the query parameter. */
    fun getCampaignLink(campaignId: String?, query: String?): Single<LoyaltyApi.GasbackCampaignsCampaignIdLinkGetResponse> =
        LoyaltyApi.api.gasbackCampaignsCampaignIdLinkGet(campaignId!!, query = query)

    /** The signed-in member's fuel rewards status (its member id, none when not enrolled). */
    fun fuelRewardsStatusQuery(): Single<LoyaltyApi.FuelRewardsStatus> = LoyaltyApi.api.fuelrewardsStatusGet()
}
