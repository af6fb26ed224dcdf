/*
 * Builds one row per OdometerUnitType constant, in the enum's declared order, into the sheet's
 * list; a tap reports that unit to the host activity and closes the sheet.
 */
package com.solbetor.mobile.garage.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.garage.ui.logs.fuel.add.FuelLogBottomSheetRowView
import unnamed.LayoutIds3
import unnamed.ViewIds3

/** Miles or kilometers for the odometer; the one tapped goes to the host activity and the sheet closes. */
class OdometerUnitBottomSheet : BottomSheetDialogFragment() {

    /**
     * The host activity implements this to receive the choice; a host that does not implement it
     * gets nothing, but the sheet still closes.
     */
    interface OdometerUnitListener {
        fun onOdometerUnitChanged(unit: OdometerUnitType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds3.vehicle_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rows are appended to the vehicleList container of the shared vehicle bottom-sheet
        // layout, using the fuel log sheet's row view.
        val rows = view.findViewById<LinearLayout>(ViewIds3.vehicleList)
        OdometerUnitType.values().forEach { unit ->
            rows.addView(FuelLogBottomSheetRowView(requireContext()).apply {
                setText(unit.displayName)
                setOnClickListener {
                    (activity as? OdometerUnitListener)?.onOdometerUnitChanged(unit)
                    // Runs on every tap, whether or not the activity listened.
                    dismiss()
                }
            })
        }
    }
}
