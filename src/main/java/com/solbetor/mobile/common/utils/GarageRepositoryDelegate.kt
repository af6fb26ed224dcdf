package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.entities.garage.Recall
import com.solbetor.mobile.common.entities.garage.RecallNotifyStatus
import com.solbetor.mobile.common.entities.garage.Vehicle
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** The member's garage: vehicles and their recalls, from the vehicle service. */
interface GarageRepositoryDelegate {
    fun getVehicles(): Observable<List<Vehicle>>

    /** Drops the vehicles kept from the last load, so the next one asks the service. */
    fun clearCache()

    fun getRecalls(vehicleId: String): Single<List<Recall>>

    fun updateRecallStatus(status: RecallNotifyStatus): Completable
}
