/*
 * Hosts the add-vehicle form and turns its callbacks into screens. The form is bound only when the
 * presenter hands over the garage view model. Make and model searches are started for a result
 * under codes 502 and 501. Their answers are read back in onActivityResult into a VehicleMake or
 * VehicleModel for the presenter. A checked vehicle, or a request for the VIN flow, starts the
 * next screen and finishes this one.
 */
package com.solbetor.mobile.garage.ui.addvehicle.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.addvehicle.view.AddVehicleView
import com.solbetor.mobile.garage.ui.createvehicle.CreateVehicleActivity
import com.solbetor.mobile.garage.ui.search.make.MakeSearchActivity
import com.solbetor.mobile.garage.ui.search.model.ModelSearchActivity
import com.solbetor.mobile.garage.ui.vin.introduction.VinActivity
import com.google.android.material.appbar.AppBarLayout
import unnamed.AnalyticsDelegate
import unnamed.LayoutIds
import unnamed.ViewIds

/**
 * Adds a vehicle by year, make and model (the form of AddVehicleView; make and model from their searches), then
 * creates it; a VIN asked for (the form's VIN button, or a search's) goes to the VIN screens instead.
 */
class AddVehicleActivity : BaseActivity(), AddVehicleActions, AddVehicleView.AddVehicleListener {
    /**
     * This must be set before a search result arrives, since results for 501 and 502 go straight
     * to it.
     */
    internal lateinit var presenter: AddVehicleActivityPresenter
    lateinit var analyticsDelegate: AnalyticsDelegate

    override val analyticsContext = "Garage"
    override val screenName = "Garage_Add_Vehicle"

    override fun getLayoutId() = LayoutIds.activity_add_vehicle

    override fun getToolbar(): Toolbar? = findViewById(ViewIds.toolbar)

    override fun getAppBarLayout(): AppBarLayout? = findViewById(ViewIds.appBarLayout)

    override fun setGarageViewModel(garageViewModel: GarageViewModel) {
        // The form gets its own AddVehicleViewModel next to the garage's, and this activity fills
        // two of its parameters.
        findViewById<AddVehicleView>(ViewIds.addVehicleView).bind(analyticsDelegate, this, this,
            getViewModel(AddVehicleViewModel::class.java) as AddVehicleViewModel, garageViewModel, this)
    }

    /**
     * The given make is not used; the search is opened for the year alone. Its answer comes back
     * under 502.
     */
    override fun onMakeSelected(year: Int, make: VehicleMake?) =
        startActivityForResult(MakeSearchActivity.createIntent(this, year, true), 502)

    override fun onVehicleSubmitted(year: Int, make: VehicleMake?, model: VehicleModel?) {
        // With no make chosen, nothing opens.
        make?.let { startActivityForResult(ModelSearchActivity.createIntent(this, year, it.id, it.name), 501) }
    }

    override fun onVehicleChecked(year: Int, make: VehicleMake, model: VehicleModel) {
        // The screen finishes after the hand-off, so Back from the create screen skips the form.
        startActivity(CreateVehicleActivity.createIntent(this, year, make, model, null, null))
        finish()
    }

    override fun onYearSelected(year: Int) = Unit

    override fun onCancel() {
        startActivity(VinActivity.createIntent(this))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val extras = data?.extras
        when {
            // A result code of 100 from either search leads to the VIN screen before the RESULT_OK
            // and extras checks. So it applies even when no data comes back.
            resultCode == 100 -> onCancel()
            // A cancelled search, or one without extras, leaves the form as it is.
            resultCode != Activity.RESULT_OK || extras == null -> Unit
            // Missing extras give make id 0, since Bundle.getInt defaults to 0, and the name "".
            requestCode == 502 -> presenter.selectMake(VehicleMake(extras.getInt("MAKE_ID_KEY"), extras.getString("MAKE_SEARCH_KEY", "")))
            // As with the make, a missing model id reads as 0 and a missing name as "".
            requestCode == 501 -> presenter.selectModel(VehicleModel(extras.getInt("model_id"), extras.getString("model_name", "")))
        }
    }

    override fun onDestroy() {
        // The form is cleaned up before super.onDestroy, while its view can still be found.
        findViewById<AddVehicleView>(ViewIds.addVehicleView).cleanUp()
        super.onDestroy()
    }

    companion object LAUNCHER {
        /**
         * The intent carries no extras; the form starts empty.
         */
        fun createIntent(context: Context) = Intent(context, AddVehicleActivity::class.java)
    }
}
