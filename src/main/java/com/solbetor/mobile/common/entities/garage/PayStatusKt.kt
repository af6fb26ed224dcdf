/*
 * Copies a VehicleApi.PayStatus field by field into the garage PayStatus entity, with no
 * conversion of values.
 */
@file:JvmName("PayStatusKt")

package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun VehicleApi.PayStatus.toRepoType(): PayStatus = PayStatus(
    poiId = this.poiId,
    isPayAvailable = this.isPayAvailable,
    mobileEnabled = this.mobileEnabled

)
