/*
 * Notification state of one recall on one vehicle.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class RecallNotifyStatus(
  @SerializedName("vehicle_guid")
  val vehicleId: String,

  @SerializedName("recall_id")
  val recallId: String,

  @SerializedName("status")
  val status: String
) {
  /**
   * The constructor accepts any status string; these constants are the named values.
   */
  companion object {
    const val UNREAD = "unread"
    const val READ = "read"
    const val DISMISSED = "dismissed"
  }
}
