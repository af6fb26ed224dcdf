/*
 * Converts web-service vehicle logs into the app's garage log types and pairs each with its
 * optional point of interest and fuel-economy detail; the LogType argument picks which subclass is
 * built.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.LogType
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import org.threeten.bp.OffsetDateTime

data class LogPOI(
    val log: Log,
    var poi: PointOfInterest? = null,
    var fuelEconomy: FuelEconomyDetail? = null
)

/** The log is converted as the given type; a null poi or fuelEconomy stays null. */
fun VehicleApi.LogPoi.toRepoType(logType: LogType): LogPOI =
    LogPOI(log.toRepoType(logType), poi?.toRepoType(), fuelEconomy?.toRepoType())

fun VehicleApi.Log.toRepoType(logType: LogType): Log {
    /**
     * When there is no purchase date, the log is dated at the moment of conversion.
     */
    val date = purchaseDate ?: OffsetDateTime.now()
    val state = status?.let { LogStatusType.fromValue(it) } ?: LogStatusType.COMPLETE
    val loc = location?.toLocationRepoType()
    return when (logType) {
        // If this log is not a FuelLog, its fuel fields come from an empty FuelLog, while the
        // shared fields still come from this log.
        LogType.FUEL_LOG -> (this as? VehicleApi.FuelLog ?: VehicleApi.FuelLog()).let {
            FuelLog(it.fuelType, it.pricePerUnit, it.unit.toRepoType(), it.amountFilled, it.filled ?: false,
                it.recordedLastFill ?: false, guid, gbTxId, totalCost, date, vehicleGuid, odometer, currency, notes, poiId, loc)
        }
        LogType.OIL_CHANGE_LOG ->
            OilChangeLog(guid, totalCost, date, vehicleGuid, gbTxId, odometer, currency, notes, poiId, loc)
        LogType.MAINTENANCE_LOG ->
            MaintenanceLog(guid, totalCost, date, vehicleGuid, gbTxId, odometer, currency, notes, poiId, loc)
    }.also { it.status = state }
}

/**
 * The FUEL_LOG branch always builds a FuelLog, so this cast holds.
 */
fun VehicleApi.FuelLog.toRepoType(): FuelLog = (this as VehicleApi.Log).toRepoType(LogType.FUEL_LOG) as FuelLog
