package app.nearbystores

import app.events.ModelState
import app.events.ModelStateFactory
import com.caltano.platform.framework.mvi.CommonState
import store.nearby.NearbyStore

/** The nearby stores screen's model state: the challenge asked about and its stores (null until loaded). */
data class NearbyStoresState(
    override val commonState: CommonState = CommonState(),
    val challengeId: String = "",
    val stores: List<NearbyStore>? = null,
) : ModelState<NearbyStoresState> {
    override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)
}

object NearbyStoresStateDefaults {
    val initialState = ModelStateFactory { NearbyStoresState() }
}
