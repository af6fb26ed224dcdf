/*
 * Holds one oil-change entry for a vehicle as a subclass of Log that Gson maps to snake_case JSON
 * keys, reading and writing the purchase date through OffsetDateTimeTypeAdapter.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.json.OffsetDateTimeTypeAdapter
import com.solbetor.mobile.common.webservices.apis.LogType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * The first four values are required, and the other six default to null.
 */
data class OilChangeLog constructor(
    @SerializedName("guid")
    override var guid: String,
    @SerializedName("total_cost")
    override var totalCost: String,
    @SerializedName("purchase_date")
    @JsonAdapter(OffsetDateTimeTypeAdapter::class)
    override var purchaseDate: OffsetDateTime,
    @SerializedName("vehicle_guid")
    override var vehicleGuid: String,
    @SerializedName("gb_tx_id")
    override var transactionId: String? = null,
    @SerializedName("odometer")
    override var odometer: Int? = null,
    @SerializedName("currency")
    override var currency: String? = null,
    @SerializedName("notes")
    override var notes: String? = null,
    @SerializedName("poi_id")
    override var poiId: Int? = null,
    @SerializedName("location")
    override var location: Location? = null

) : Log() {
    /**
     * Kept out of the constructor, like status, so equals, hashCode, copy and toString ignore
     * both; a new instance starts as an oil-change log marked complete.
     */
    @SerializedName("log_type")
    override var logType = LogType.OIL_CHANGE_LOG

    @SerializedName("status")
    override var status = LogStatusType.COMPLETE
}
