/*
 * Outlives configuration changes, so the per-report-type choices and a pending bulk update Single
 * survive a re-created screen.
 */
package com.solbetor.mobile.station.ui.edit.emergencystatus

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.EmergencyStatusBulkUpdateResult
import com.solbetor.mobile.common.entities.EmergencyStatusReportType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import io.reactivex.rxjava3.core.Single

/** Keeps the emergency-status choices and a save in flight across configuration changes. */
class EditStationEmergencyViewModel : ViewModel() {
    /**
     * A linked map keeps the choices in the order their report types were first set.
     */
    private val selections = linkedMapOf<EmergencyStatusReportType, StationEditSelectorValue>()

    var outputSingle: Single<EmergencyStatusBulkUpdateResult>? = null

    /**
     * Returns the live map itself, so callers' edits are kept here across re-creation.
     */
    fun getMap(): MutableMap<EmergencyStatusReportType, StationEditSelectorValue> = selections
}
