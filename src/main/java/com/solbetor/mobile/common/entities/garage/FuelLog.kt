/*
 * Models one fuel purchase as a Gson-mapped record, binding each property to a snake_case JSON key
 * and reading and writing the purchase date through OffsetDateTimeTypeAdapter. It fills in the
 * shared fields of Log and adds fuel-specific ones such as the unit, the price per unit and
 * whether the tank was filled.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.json.OffsetDateTimeTypeAdapter
import com.solbetor.mobile.common.webservices.apis.LogType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class FuelLog(
    @SerializedName("fuel_type") var fuelType: String,
    @SerializedName("price_per_unit") var pricePerUnit: String,
    @SerializedName("unit") var unit: UnitType,
    @SerializedName("amount_filled") var amountFilled: String? = null,
    @SerializedName("filled") var wasFilled: Boolean = false,
    @SerializedName("recorded_last_fill") var recordedLastFill: Boolean = false,

    @SerializedName("guid") override var guid: String,
    @SerializedName("gb_tx_id") override var transactionId: String? = null,
    @SerializedName("total_cost") override var totalCost: String,
    @SerializedName("purchase_date")
    @JsonAdapter(OffsetDateTimeTypeAdapter::class)
    override var purchaseDate: OffsetDateTime,
    @SerializedName("vehicle_guid") override var vehicleGuid: String,
    @SerializedName("odometer") override var odometer: Int? = null,
    @SerializedName("currency") override var currency: String? = null,
    @SerializedName("notes") override var notes: String? = null,
    @SerializedName("poi_id") override var poiId: Int? = null,
    @SerializedName("location") override var location: Location? = null
) : Log() {

    /**
     * These two properties sit in the class body rather than the constructor, so equals, hashCode,
     * toString and copy ignore them. A copy gets FUEL_LOG and COMPLETE again, not the values of
     * the log it was copied from.
     */
    @SerializedName("log_type")
    override var logType: LogType = LogType.FUEL_LOG

    @SerializedName("status")
    override var status : LogStatusType = LogStatusType.COMPLETE
}
