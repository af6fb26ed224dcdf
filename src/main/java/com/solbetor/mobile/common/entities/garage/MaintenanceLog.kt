/*
 * Holds one maintenance log entry as Gson maps it to and from JSON. Each property is bound to a
 * snake_case key, and the purchase date goes through its own date-time adapter. It extends Log by
 * overriding its properties. logType and status sit in the class body with fixed defaults rather
 * than being constructor parameters. Equality, hashing and the string form are written by hand and
 * use only the ten constructor properties.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.json.OffsetDateTimeTypeAdapter
import com.solbetor.mobile.common.webservices.apis.LogType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class MaintenanceLog(
        @SerializedName("guid")
        override var guid: String,
        @SerializedName("total_cost")
        override var totalCost: String,
        @JsonAdapter(OffsetDateTimeTypeAdapter::class)
        @SerializedName("purchase_date")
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
        override var location: Location? = null)
    : Log() {

    /**
     * Declared in the body, so it stays out of copy(), the component functions and the
     * equals/hashCode/toString overrides below.
     */
    @SerializedName("log_type")
    override var logType: LogType = LogType.MAINTENANCE_LOG

    @SerializedName("status")
    override var status: LogStatusType = LogStatusType.COMPLETE

    /**
     * Compares the ten constructor properties in turn and returns at the first difference, so two
     * logs that differ only in logType or status still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaintenanceLog) return false

        if (guid != other.guid) return false
        if (totalCost != other.totalCost) return false
        if (purchaseDate != other.purchaseDate) return false
        if (vehicleGuid != other.vehicleGuid) return false
        if (transactionId != other.transactionId) return false
        if (odometer != other.odometer) return false
        if (currency != other.currency) return false
        if (notes != other.notes) return false
        if (poiId != other.poiId) return false
        if (location != other.location) return false

        return true
    }

    /**
     * Folds the same ten properties as equals with the usual 31 multiplier, and null optionals add
     * 0, so logs that are equal always hash the same.
     */
    override fun hashCode(): Int {
        var result = guid.hashCode()
        result = 31 * result + totalCost.hashCode()
        result = 31 * result + purchaseDate.hashCode()
        result = 31 * result + vehicleGuid.hashCode()
        result = 31 * result + (transactionId?.hashCode() ?: 0)
        result = 31 * result + (odometer?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (notes?.hashCode() ?: 0)
        result = 31 * result + (poiId?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        return result
    }

    /**
     * Like equals, it leaves out logType and status.
     */
    override fun toString(): String {
        return "MaintenanceLog(guid=$guid, totalCost=$totalCost, purchaseDate=$purchaseDate, vehicleGuid=$vehicleGuid, transactionId=$transactionId, odometer=$odometer, currency=$currency, notes=$notes, poiId=$poiId, location=$location)"
    }
}
