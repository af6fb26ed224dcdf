@file:JvmName("RecallKt")

package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

import java.util.Date
import java.util.Locale

import org.threeten.bp.DateTimeUtils

/**
 * Missing API strings become "", which keeps the non-null fields filled. Status is the API enum
 * name lower-cased independent of the device locale.
 */
fun VehicleApi.VehicleRecall.toRepoType(): Recall {
  val date: Date = DateTimeUtils.toDate(recallDate?.toInstant())
  return Recall(
    recallId = recallId ?: "",
    vehicleId = vehicleGuid ?: "",
    status = status?.name?.lowercase(Locale.ROOT),
    recallDate = date,
    component = component ?: "",
    summary = summary ?: "",
    consequence = consequence ?: "",
    remedy = remedy ?: "",
    notes = notes ?: ""
  )
}
