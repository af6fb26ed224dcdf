package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.station.di.StoredMappings

object FuelProductUtils {
    /**
     * The station's fuel products in the mappings' sort order, then the optional ones it does not post (which a report
     * may add: the report screen shows those the user picked).
     */
    @JvmStatic
    fun getFuelProducts(station: WsStation): List<WsFuelProduct> {
        // The graph's accessor has no binding behind it (null): the stored mappings stand for it then.
        val locator = ServiceLocator.getInstance()
        val posted = station.getFuelProducts(locator.mappingsManager ?: StoredMappings(locator.dataManagerDelegate)).orEmpty()
        return posted + PriceComparators.OptionalFuels.getFuelProducts(station).filter { optional -> posted.none { it.id == optional.id } }
    }
}
