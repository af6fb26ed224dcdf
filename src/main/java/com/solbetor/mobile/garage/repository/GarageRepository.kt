/*
 * Maps the vehicle web API onto GarageRepositoryDelegate, turning API types into repository types
 * on the way in and FuelLog into the API's log on the way out. Only the vehicle list is cached, in
 * a volatile field. Each call that changes a vehicle, its image or a log clears that cache once it
 * succeeds, so the next getVehicles fetches again. Makes, models, recalls, logs and exports go to
 * the API on every call. The returned streams run only when the caller subscribes.
 */
package com.solbetor.mobile.garage.repository

import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.FuelLogPOI
import com.solbetor.mobile.common.entities.garage.Logs
import com.solbetor.mobile.common.entities.garage.LogsAvailabilityYears
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.common.entities.garage.Recall
import com.solbetor.mobile.common.webservices.apis.LogType
import com.solbetor.mobile.common.entities.garage.RecallNotifyStatus
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.garage.DecodedVin
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.entities.garage.VehicleTypes
import com.solbetor.mobile.common.entities.garage.toRepoType
import com.solbetor.mobile.common.entities.garage.toVehicleApiType
import com.solbetor.mobile.common.entities.garage.toVehicleRepoType
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** The garage on the vehicle service (vehicles kept until clearCache); dismissed recalls are not listed. */
class GarageRepository(private val api: VehicleApi.API) : GarageRepositoryDelegate {
    /**
     * Null means the vehicles were never loaded or were cleared. It is volatile so that a list
     * stored on a network thread is seen by the UI thread.
     */
    @Volatile private var vehicles: List<Vehicle>? = null

    /**
     * The cache is read when this method is called, not on subscription. A stream got while a list
     * is cached emits that list once and completes, even after a later clearCache. Otherwise every
     * list the API emits is mapped and stored.
     */
    override fun getVehicles(): Observable<List<Vehicle>> = vehicles?.let { Observable.just(it) }
        ?: api.vehiclesGet().map { views -> views.map { it.toVehicleRepoType() } }.doOnNext { vehicles = it }

    override fun clearCache() {
        // This does not cancel a load already in flight; that load still stores its list when the
        // list arrives.
        vehicles = null
    }

    /**
     * doOnComplete clears the cache only on success, so a failed add leaves the cached list in
     * place.
     */
    override fun addVehicle(vehicle: Vehicle): Completable =
        api.vehiclesPost(vehicle.toVehicleApiType()).doOnComplete { clearCache() }

    /**
     * The part is named "image" and carries the file's own name, and it is always sent as
     * image/jpeg, whatever the file's extension.
     */
    override fun uploadVehicleImage(vehicleId: String, image: File): Completable =
        api.vehicleImagePut(vehicleId, MultipartBody.Part.createFormData("image", image.name, image.asRequestBody("image/jpeg".toMediaType())))
            .doOnComplete { clearCache() }

    override fun updateVehicle(vehicle: Vehicle): Completable =
        api.vehiclePut(vehicle.id, vehicle.toVehicleApiType()).doOnComplete { clearCache() }

    override fun deleteVehicle(vehicleId: String): Completable = api.vehicleDelete(vehicleId).doOnComplete { clearCache() }

    /**
     * Makes are sorted with VehicleMake.comparator. Models, in the next method, keep the API's
     * order; the API takes makeId before year there.
     */
    override fun getMakes(year: Int): Single<List<VehicleMake>> =
        api.makesGet(year).map { makes -> makes.map { it.toRepoType() }.sortedWith(VehicleMake.comparator) }

    override fun getModels(year: Int, makeId: Int): Single<List<VehicleModel>> =
        api.modelsGet(makeId, year).map { models -> models.map { it.toRepoType() } }

    override fun decodeVin(vin: String): Single<DecodedVin> = api.vinGet(vin).map { it.toRepoType() }

    override fun getVehicleTypes(): Single<VehicleTypes> = api.vehicleTypesGet().map { it.toRepoType() }

    /**
     * Dismissed recalls are dropped after mapping, so a vehicle whose recalls are all dismissed
     * yields an empty list.
     */
    override fun getRecalls(vehicleId: String): Single<List<Recall>> =
        api.vehicleRecallsGet(vehicleId).map { recalls ->
            recalls.map { it.toRepoType() }.filter { it.status != RecallNotifyStatus.DISMISSED }
        }

    /**
     * This leaves the vehicle cache as it is.
     */
    override fun updateRecallStatus(status: RecallNotifyStatus): Completable =
        api.recallsStatusPut(status.toVehicleApiType())

    /**
     * A null logPoi gives an empty Logs. A log whose type LogType.from cannot resolve is mapped as
     * FUEL_LOG.
     */
    override fun getLogs(vehicleId: String): Single<Logs> = api.logsGet(vehicleId).map { logs ->
        Logs(logs.logPoi.orEmpty().map { it.toRepoType(LogType.from(it.log.logType) ?: LogType.FUEL_LOG) })
    }

    override fun getLog(logGuid: String): Single<FuelLogPOI> = api.logGet(logGuid).map { it.toRepoLog() }

    // a saved log changes the vehicle's fuel economy: the vehicles are loaded again
    override fun addLog(log: FuelLog): Single<FuelLogPOI> =
        api.logsPost(log.vehicleGuid, log.toApiLog()).map { it.toRepoLog() }.doOnSuccess { clearCache() }

    /**
     * The log is addressed by its own vehicleGuid and guid, and on success the cache is cleared as
     * it is for addLog.
     */
    override fun updateLog(log: FuelLog): Single<FuelLogPOI> =
        api.logPut(log.vehicleGuid, log.guid, log.toApiLog()).map { it.toRepoLog() }.doOnSuccess { clearCache() }

    /**
     * On success the vehicle cache is cleared, as for the other log changes.
     */
    override fun deleteLog(vehicleId: String, logGuid: String): Completable =
        api.logDelete(vehicleId, logGuid).doOnComplete { clearCache() }

    override fun exportVehicleLogs(years: List<Int>, vehicleId: String): Single<LogsAvailabilityYears> =
        api.logsExportPost(vehicleId, VehicleApi.LogsExportRequest(years)).map { it.toRepoType() }

    /**
     * Only MILES sends MI; every other unit is sent as KM.
     */
    override fun exportLogsInUnit(years: List<Int>, unit: OdometerUnitType): Single<LogsAvailabilityYears> =
        api.tripsExportPost(VehicleApi.LogsExportRequest(years, if (unit == OdometerUnitType.MILES)
            VehicleApi.LogsExportRequestUnit.MI else VehicleApi.LogsExportRequestUnit.KM)).map { it.toRepoType() }

    /**
     * The log is always mapped; a missing poi or fuel economy stays null.
     */
    private fun VehicleApi.FuelLogPoi.toRepoLog() = FuelLogPOI(log.toRepoType(), poi?.toRepoType(), fuelEconomy?.toRepoType())

    /**
     * Copies FuelLog into a new API log field by field, so a field added to FuelLog is sent only
     * once a line is added here.
     */
    private fun FuelLog.toApiLog() = VehicleApi.FuelLog().also {
        // transactionId is sent as gbTxId.
        it.guid = guid; it.gbTxId = transactionId; it.totalCost = totalCost; it.purchaseDate = purchaseDate
        it.vehicleGuid = vehicleGuid; it.odometer = odometer; it.currency = currency; it.notes = notes; it.poiId = poiId
        // A null location stays null; the log type and status go out as their value.
        it.location = location?.toVehicleApiType(); it.logType = logType.value; it.status = status.value
        it.fuelType = fuelType; it.pricePerUnit = pricePerUnit; it.unit = unit.toVehicleApiType()
        // wasFilled is sent as filled.
        it.amountFilled = amountFilled; it.filled = wasFilled; it.recordedLastFill = recordedLastFill
    }
}
