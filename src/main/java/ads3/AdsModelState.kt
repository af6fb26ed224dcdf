/*
 * Holds the state of the ads screen: the current ad placement, the fetched image sources, the
 * arguments, the search term, the environment, a refresh flag and per-id viewed flags. Every field
 * has a default, so a new state starts empty. Changes are made by copying the data class, and
 * withCommonState lets the shared model code replace only the common part.
 */
package ads3

import ads2.SwiftlyAd
import valdavan.ValdaVan
import app.events.ModelState
import kmp.ListFactory
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.presentation.ads.AdsArguments

data class AdsModelState(
    override val commonState: CommonState = CommonState(),
    val swiftlyAdPlacement: SwiftlyAd = SwiftlyAd.Empty,
    val adImageSources: KmpList<IdentifiableImageSource> = ListFactory.fromArray(emptyArray()),
    val adsArguments: AdsArguments? = null,
    val adSearchTerm: String? = null,
    val environment: String = "TEST",
    val shouldRefreshAfterForeground: Boolean = false,
    val adsViewed: Map<String, Boolean> = emptyMap()
)  : ModelState<AdsModelState> {
    /**
     * Replaces only commonState through copy and leaves every ad field as it was.
     */
    override fun withCommonState(commonState: CommonState): AdsModelState {
        return copy(commonState = commonState)
    }
    /**
     * Searches the current placement for the ad with this id; null when ValdaVan.find returns
     * none.
     */
    fun findAdPlacement(adId: String): SwiftlyAd.Single? {
        return ValdaVan.find(adPlacements = swiftlyAdPlacement, adId = adId)
    }
}
