package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct

object FuelProductUtils {
    /** The station's fuel products in the mappings' sort order. */
    @JvmStatic
    fun getFuelProducts(station: WsStation): List<WsFuelProduct?> {
        return station.getFuelProducts(ServiceLocator.getInstance().mappingsManager).orEmpty()
    }
}
