/*
 * Shows a no-recalls message for newer vehicles, with no toolbar or app bar, and forwards its two
 * buttons, edit vehicle and not now, to the injected presenter. The presenter answers through the
 * view interface, for example by calling openEditMakeAndModel, which opens the vehicle editor with
 * the "Make_And_Model" value. The launching intent carries no extras, so the caller passes no
 * vehicle data to this screen.
 */
package com.solbetor.mobile.garage.ui.modals.norecallsnewvehicles

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.edit.EditVehicleActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.LayoutIds3
import unnamed.ViewIds3

class NoRecallsForNewVehiclesActivity : BaseActivity(), NoRecallsForNewVehiclesView {

    @Inject
    lateinit var presenter: NoRecallsForNewVehiclesPresenter

    override fun getLayoutId() = LayoutIds3.activity_vehicle_no_recalls_breakdown_list_new_vehicles
    override fun getToolbar(): Toolbar? = null
    override fun getAppBarLayout(): AppBarLayout? = null
    override val screenName = "No_Recalls_Modal_New_Vehicles"
    override val analyticsContext = "Garage"

    override val analyticsSource: AnalyticsSource
        get() = asActivity()

    fun asActivity(): NoRecallsForNewVehiclesActivity = this

    override fun onInitializeViews() {
        super.onInitializeViews()
        // These lambdas read presenter only when a button is tapped, so the presenter only needs
        // to be injected before the first tap.
        ViewUtils.setClickListener(findViewById<StyledAppCompatButton>(ViewIds3.vehicle_recalls_edit_my_vehicle_btn), null) {
            presenter.onEditVehicleClicked()
        }
        ViewUtils.setClickListener(findViewById<StyledAppCompatButton>(ViewIds3.vehicle_recalls_not_now_btn), null) {
            presenter.onNotNowClicked()
        }
    }

    override fun openEditMakeAndModel() {
        startActivity(EditVehicleActivity.newIntent(
                this,
                manuallyEnteredValue = "Make_And_Model"
        ))
    }

    companion object IntentFactory {

        /**
         * No extras are added here, unlike the other modals' factories.
         */
        fun createIntent(
            context: Context,
        ): Intent = Intent(context, NoRecallsForNewVehiclesActivity::class.java)
    }
}
