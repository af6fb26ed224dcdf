/*
 * Builds the repository PointOfInterest from the web-service VehicleApi.PointOfInterest, passing
 * each nested enum, address and branding to its own toRepoType mapper, while safe calls keep
 * absent fields null.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

/**
 * emergencyStatus is not passed, so the result always keeps its default of null.
 */
internal fun VehicleApi.PointOfInterest.toRepoType() = PointOfInterest(
    itemType = itemType.map { it.toRepoType() }.toList(),
    name = name,
    alias = alias,
    brandId = brandId,
    address = address.toRepoType(),
    latitude = latitude,
    longitude = longitude,
    phone = phone,
    openStatus = openStatus?.toRepoType(),
    status = status?.toRepoType(),
    timezone = timezone,
    starRating = starRating?.toFloat(),
    ratingsCount = ratingsCount,
    brandings = brandings?.map { it.toRepoType() },
    payStatus = payStatus?.toRepoType(),
    sortPriority = sortPriority?.toRepoType(),
    id = id
)
