package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.DataManagerDelegate

/** The trip service's driver id of the member (stored once the trips authenticate the driver); null until known. */
object DriverIdUtils {
    @JvmStatic
    fun getDriverId(dataManagerDelegate: DataManagerDelegate): String? = dataManagerDelegate.gallevoDriverId
}
