/*
 * Lists every fuel group from the data manager's lookup, sorted by their natural order, one row
 * each, reusing the vehicle sheet's layout and row list. The row whose id matches the group given
 * to setSelectedFuelGroup is marked selected, so that setter has to run before the view is
 * created.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import java.util.Locale
import unnamed.LayoutIds3
import unnamed.ViewIds3

/** The fuel types (the app's fuel groups, in their order); the one tapped goes to the host activity and the sheet closes. */
class FuelTypeBottomSheet : BottomSheetDialogFragment() {

    interface FuelTypeListener {
        fun onFuelGroupSelected(fuelGroup: WsFuelGroup)
    }

    private var selectedFuelGroup: WsFuelGroup? = null

    fun setSelectedFuelGroup(fuelGroup: WsFuelGroup?) {
        selectedFuelGroup = fuelGroup
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds3.vehicle_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rows = view.findViewById<LinearLayout>(ViewIds3.vehicleList)
        val lookup = ServiceLocator.get().dataManagerDelegate.getFuelGroupLookup()
        // A null lookup gives a size of zero, so the range is empty and the non-null assertion is
        // never reached.
        val groups = (0 until (lookup?.size() ?: 0)).map { lookup!!.valueAt(it) }.sorted()
        groups.forEach { group ->
            rows.addView(FuelLogBottomSheetRowView(requireContext()).apply {
                setText(group.getAnyLocalName(Locale.getDefault().country))
                isSelected = group.id == selectedFuelGroup?.id
                setOnClickListener {
                    (activity as? FuelTypeListener)?.onFuelGroupSelected(group)
                    dismiss()
                }
            })
        }
    }
}
