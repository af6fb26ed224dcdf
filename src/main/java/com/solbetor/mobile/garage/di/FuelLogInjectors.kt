/*
 * Builds the presenters and helpers of the add-fuel-log screen and of the views inside it, and
 * writes them straight into the activity's or view's fields. A view reaches the screen's shared
 * state by walking its context back to the hosting FragmentActivity. It then asks a
 * ViewModelProvider scoped to that activity, which hands back the same AddFuelLogViewModel
 * instance the activity got for itself.
 */
package com.solbetor.mobile.garage.di

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.CountryManager
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogViewModel
import com.solbetor.mobile.garage.ui.logs.fuel.add.FuelLogStationView
import com.solbetor.mobile.garage.ui.logs.fuel.add.receipt.ReceiptPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.add.receipt.ReceiptView
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.VehiclePresenter
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.VehicleView
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.fuelefficiency.FuelEfficiencyPresenter
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.fuelefficiency.FuelEfficiencySectionView
import com.solbetor.ui.StationUiUtils
import java.util.Locale

/** The fuel-log screen's presenters; the screen and its pages share the activity's AddFuelLogViewModel. */
object FuelLogInjectors {

    /**
     * Peels ContextWrapper layers off through baseContext until a FragmentActivity turns up, and
     * tailrec turns the recursion into a loop. For a view inflated under a ContextThemeWrapper
     * around the activity, this takes one step. A context that is neither kind throws
     * ClassCastException.
     */
    private tailrec fun activityOf(context: Context): FragmentActivity =
        context as? FragmentActivity ?: activityOf((context as ContextWrapper).baseContext)

    private fun viewModelOf(view: View) = ViewModelProvider(activityOf(view.context)).get(AddFuelLogViewModel::class.java)

    @JvmStatic
    fun addFuelLogActivity(activity: AddFuelLogActivity, garage: GarageRepositoryDelegate, dataManager: DataManagerDelegate) {
        val lookup = dataManager.getFuelGroupLookup()
        // A null lookup gives the range 0 until 0, so the !! is never reached and the list is
        // empty. Otherwise the lookup's values come out in natural order, so 3, 1, 2 become 1, 2,
        // 3.
        val fuelGroups = (0 until (lookup?.size() ?: 0)).map { lookup!!.valueAt(it) }.sorted()
        activity.presenter = AddFuelLogPresenter(activity, ViewModelProvider(activity).get(AddFuelLogViewModel::class.java),
            garage, fuelGroups, Locale.getDefault().country, CountryManager.usesMiles())
    }

    @JvmStatic
    fun receiptView(view: ReceiptView) {
        view.presenter = ReceiptPresenter(view, viewModelOf(view))
    }

    @JvmStatic
    fun vehicleView(view: VehicleView, garage: GarageRepositoryDelegate, crashReporter: CrashReporter) {
        // The hosting activity must be a BaseActivity or the cast throws, and the presenter
        // receives it in two roles.
        val activity = activityOf(view.context) as BaseActivity
        view.presenter = VehiclePresenter(view, activity, garage, crashReporter, activity)
    }

    @JvmStatic
    fun fuelEfficiencySectionView(view: FuelEfficiencySectionView, dataManager: DataManagerDelegate) {
        view.presenter = FuelEfficiencyPresenter(view, dataManager)
        view.displayUtils = DisplayUtils
    }

    @JvmStatic
    fun fuelLogStationView(view: FuelLogStationView, stationUtils: StationUtilsDelegate) {
        view.stationUtilsDelegate = stationUtils
        // Each view gets its own StationUiUtils, built on that view's context.
        view.stationUIUtils = StationUiUtils(view.context)
    }
}
