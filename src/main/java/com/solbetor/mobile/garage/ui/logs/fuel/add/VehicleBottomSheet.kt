/*
 * Loads the garage's vehicles from the repository on an IO thread and builds one tappable row per
 * vehicle on the main thread, naming each through VehicleNameFormatter. The listener is a plain
 * field set with setListener and dropped by clearListener or onHostDestroyed, so the host can
 * release it when it goes away. A load error closes the sheet, and the subscription is cleared
 * when the view is destroyed so no later emission touches discarded rows.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.garage.Vehicle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.LayoutIds3
import unnamed.VehicleNameFormatter
import unnamed.ViewIds3

/** The garage's vehicles in a bottom sheet: the one tapped goes to the listener and the sheet closes. */
class VehicleBottomSheet : BottomSheetDialogFragment() {

    interface VehicleSelectionListener {
        fun onVehicleSelected(vehicle: Vehicle)
    }

    var vehicleSelectionListener: VehicleSelectionListener? = null
    private val disposables = CompositeDisposable()

    fun setListener(listener: VehicleSelectionListener) {
        vehicleSelectionListener = listener
    }

    fun clearListener() {
        vehicleSelectionListener = null
    }

    fun onHostDestroyed() = clearListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds3.vehicle_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rows = view.findViewById<LinearLayout>(ViewIds3.vehicleList)
        disposables.add(ServiceLocator.get().garageRepositoryDelegate.getVehicles()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vehicles ->
                rows.removeAllViews()
                // Rows were removed just before, so each emission replaces the list instead of
                // appending to it, and an empty list leaves the sheet blank.
                vehicles.forEach { vehicle ->
                    rows.addView(FuelLogBottomSheetRowView(requireContext()).apply {
                        setText(VehicleNameFormatter.format(vehicle))
                        setOnClickListener {
                            vehicleSelectionListener?.onVehicleSelected(vehicle)
                            dismiss()
                        }
                    })
                }
            }, { dismiss() }))
    }

    override fun onDestroyView() {
        // Calling clear rather than dispose keeps the composite usable if the view is created
        // again.
        disposables.clear()
        super.onDestroyView()
    }
}
