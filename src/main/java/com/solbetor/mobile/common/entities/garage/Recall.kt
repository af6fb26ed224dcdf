/*
 * Holds one vehicle recall, with Gson keys in snake_case; RecallKt fills it from the web-service
 * recall.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * status alone is mutable and nullable, so it can change after construction.
 */
data class Recall(
  @SerializedName("recall_id")
  val recallId: String,

  @SerializedName("vehicle_guid")
  val vehicleId: String,

  @SerializedName("status")
  var status: String?,

  @SerializedName("recall_date")
  val recallDate: Date,

  @SerializedName("component")
  val component: String,

  @SerializedName("summary")
  val summary: String,

  @SerializedName("consequence")
  val consequence: String,

  @SerializedName("remedy")
  val remedy: String,

  @SerializedName("notes")
  val notes: String
)
