package com.solbetor.mobile.common.tripsdatabase

import com.solbetor.mobile.common.webservices.apis.VehicleApi

/** A stored speeding row as the trip service takes it. */
object SpeedingInfoMapper {
    fun map(info: SpeedingInfo) = VehicleApi.SpeedingInfo(info.avgSpeed, info.maxSpeed, info.speedLimit)
}
