package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.FuelLogPOI
import com.solbetor.mobile.common.entities.garage.Logs
import com.solbetor.mobile.common.entities.garage.LogsAvailabilityYears
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.common.entities.garage.Recall
import com.solbetor.mobile.common.entities.garage.RecallNotifyStatus
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.garage.DecodedVin
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.entities.garage.VehicleTypes
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File

/** The member's garage: vehicles and their recalls, from the vehicle service. */
interface GarageRepositoryDelegate {
    fun getVehicles(): Observable<List<Vehicle>>

    /** Drops the vehicles kept from the last load, so the next one asks the service. */
    fun clearCache()

    /** Adds the vehicle to the member's garage. */
    fun addVehicle(vehicle: Vehicle): Completable

    /** Sets the vehicle's photo from a JPEG file. */
    fun uploadVehicleImage(vehicleId: String, image: File): Completable

    /** Replaces the vehicle of the same id. */
    fun updateVehicle(vehicle: Vehicle): Completable

    fun deleteVehicle(vehicleId: String): Completable

    /** The makes and a make's models made in [year]. */
    fun getMakes(year: Int): Single<List<VehicleMake>>

    fun getModels(year: Int, makeId: Int): Single<List<VehicleModel>>

    fun decodeVin(vin: String): Single<DecodedVin>

    fun getVehicleTypes(): Single<VehicleTypes>

    fun getRecalls(vehicleId: String): Single<List<Recall>>

    fun updateRecallStatus(status: RecallNotifyStatus): Completable

    /** A vehicle's logs, newest first. */
    fun getLogs(vehicleId: String): Single<Logs>

    /** A fuel log by its guid, with its place and fuel economy. */
    fun getLog(logGuid: String): Single<FuelLogPOI>

    /** Adds a fuel log; the answer holds the fuel economy it gave, if any. */
    fun addLog(log: FuelLog): Single<FuelLogPOI>

    fun updateLog(log: FuelLog): Single<FuelLogPOI>

    fun deleteLog(vehicleId: String, logGuid: String): Completable

    /** E-mails the vehicle's fuel logs of the years; which years had logs. */
    fun exportVehicleLogs(years: List<Int>, vehicleId: String): Single<LogsAvailabilityYears>

    /** E-mails the drives of the years with distances in [unit]; which years had drives. */
    fun exportLogsInUnit(years: List<Int>, unit: OdometerUnitType): Single<LogsAvailabilityYears>
}
