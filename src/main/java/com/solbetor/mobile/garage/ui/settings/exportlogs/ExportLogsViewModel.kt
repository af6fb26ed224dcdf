/*
 * A plain holder with getters and setters and no logic; because it is a ViewModel, its values
 * outlive the screen being recreated.
 */
package com.solbetor.mobile.garage.ui.settings.exportlogs

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.garage.LogsAvailabilityYears
import com.solbetor.mobile.common.entities.garage.Vehicle
import io.reactivex.rxjava3.core.Single

/** What the export screen keeps across recreation: the vehicle, the years picked, the e-mail and an export under way. */
class ExportLogsViewModel : ViewModel() {
    private var selectedVehicle: Vehicle? = null
    private var hasVehicles = true
    /**
     * Returned as the same mutable list, so callers change the selection in place; there is no
     * setter.
     */
    private val selectedYears = mutableListOf<Int>()
    private var email: String? = null
    /**
     * Kept so a recreated screen can pick up the same Single; null when none is kept.
     */
    private var exportRequest: Single<LogsAvailabilityYears>? = null

    fun getSelectedVehicle() = selectedVehicle
    fun setSelectedVehicle(vehicle: Vehicle) { selectedVehicle = vehicle }
    fun hasVehicles() = hasVehicles
    fun setHasVehicles(hasVehicles: Boolean) { this.hasVehicles = hasVehicles }
    fun getSelectedYears() = selectedYears
    fun getEmail() = email
    fun setEmail(email: String?) { this.email = email }
    fun getExportRequest() = exportRequest
    fun setExportRequest(request: Single<LogsAvailabilityYears>?) { exportRequest = request }
}
