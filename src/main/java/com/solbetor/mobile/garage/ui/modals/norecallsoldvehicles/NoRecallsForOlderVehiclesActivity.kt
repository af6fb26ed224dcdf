/*
 * Shows a no-recalls message for older vehicles, with a single Done button handled by the injected
 * presenter. When the presenter goes on, it calls openCreateVehicle, which starts vehicle creation
 * with the year, make and model that the presenter supplies. createIntent stores the year and the
 * id and name of both the make and the model as separate extras, not the objects themselves.
 */
package com.solbetor.mobile.garage.ui.modals.norecallsoldvehicles

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.createvehicle.CreateVehicleActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.LayoutIds3
import unnamed.ViewIds3

class NoRecallsForOlderVehiclesActivity : BaseActivity(), NoRecallsForOlderVehiclesView {

    @Inject
    lateinit var presenter: NoRecallsForOlderVehiclesPresenter

    override fun getLayoutId() = LayoutIds3.activity_vehicle_no_recalls_breakdown_list_old_vehicles
    override fun getToolbar(): Toolbar? = null
    override fun getAppBarLayout(): AppBarLayout? = null
    override val screenName = "No_Recalls_Modal"
    override val analyticsContext = "Garage"

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The click lambda looks up presenter only when Done is tapped, not while the views are
        // being set up.
        ViewUtils.setClickListener(findViewById<StyledAppCompatButton>(ViewIds3.vehicle_recalls_done_btn), null) {
            presenter.onDoneClicked()
        }
    }

    /**
     * The year, make and model come from the presenter's call, not from this activity's intent.
     * The last two creation arguments are always null from here.
     */
    override fun openCreateVehicle(year: Int, vehicleMake: VehicleMake, vehicleModel: VehicleModel) {
        startActivity(
            CreateVehicleActivity.createIntent(
                this,
                year,
                vehicleMake,
                vehicleModel,
                null,
                null
            )
        )
    }

    companion object IntentFactory {

        private const val EXTRA_VEHICLE_YEAR = "extra-vehicle-year"

        private const val EXTRA_VEHICLE_MAKE_ID = "extra-vehicle-make-id"

        private const val EXTRA_VEHICLE_MAKE = "extra-vehicle-make"

        private const val EXTRA_VEHICLE_MODEL_ID = "extra-vehicle-model-id"

        private const val EXTRA_VEHICLE_MODEL = "extra-vehicle-model"

        fun createIntent(
            context: Context,
            year: Int,
            make: VehicleMake,
            model: VehicleModel
        ): Intent = Intent(context, NoRecallsForOlderVehiclesActivity::class.java).apply {
            // The make and the model are each split into an id and a name under their own keys, so
            // a reader needs all five keys to rebuild the year and both objects.
            putExtra(EXTRA_VEHICLE_YEAR, year)
            putExtra(EXTRA_VEHICLE_MAKE_ID, make.id)
            putExtra(EXTRA_VEHICLE_MAKE, make.name)
            putExtra(EXTRA_VEHICLE_MODEL_ID, model.id)
            putExtra(EXTRA_VEHICLE_MODEL, model.name)
        }
    }
}
