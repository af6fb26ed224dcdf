/*
 * Shows the screen for a failed VIN lookup and offers two ways on: start adding a vehicle again,
 * or go to editing a vehicle by hand. Button clicks go to the injected presenter. The presenter
 * answers through the navigate methods of VinLookupFailedView. Each navigate method opens the next
 * screen and finishes this one, so this screen is never left waiting behind it. The screen has no
 * toolbar or app bar.
 */
package com.solbetor.mobile.garage.ui.modals.vinlookupfailed

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivity
import com.solbetor.mobile.garage.ui.edit.EditVehicleActivity
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.LayoutIds3
import unnamed.ViewIds3

class VinLookupFailedActivity : BaseActivity(), VinLookupFailedView {
    companion object {
        fun createIntent(context: Context): Intent = Intent(context, VinLookupFailedActivity::class.java)
    }

    /**
     * Injected before use; the click lambdas read it only when a button is tapped, so it must be
     * set by then or the lateinit access throws.
     */
    @Inject
    lateinit var presenter: VinLookupFailedPresenter

    override fun getLayoutId() = LayoutIds3.activity_vin_lookup_failed

    override fun onInitializeViews() {
        super.onInitializeViews()

        bindButtons()
    }

    /**
     * Returning null here and from getAppBarLayout gives the base class no toolbar or app bar for
     * this screen.
     */
    override fun getToolbar(): Toolbar? = null

    override fun getAppBarLayout(): AppBarLayout? = null

    override val screenName = "VIN_Lookup_Failed_Screen"

    override val analyticsContext = "Garage"

    /**
     * The activity itself serves as the analytics source, typed as itself through asActivity.
     */
    override fun getAnalyticsSource(): AnalyticsSource = asActivity()

    fun asActivity(): VinLookupFailedActivity = this

    // region Presenter Methods
    override fun navigateToAddVehicle() {
        startActivity(AddVehicleActivity.LAUNCHER.createIntent(this))
        // Finishing right after starting the next screen removes this one from the back stack, so
        // Back from adding a vehicle does not return here.
        finish()
    }

    override fun navigateToEditVehicle() {
        // Passes a fixed tag string as manuallyEnteredValue.
        startActivity(EditVehicleActivity
            .newIntent(this, manuallyEnteredValue = "VIN_Failed_Make_And_Model"))
        finish()
    }

    //endregion
    //region Private Methods
    private fun bindButtons() {
        // Passes null as the second argument, where NotifyRecallButtonView passes its
        // DisposableBag.
        ViewUtils.onClick(findViewById<StyledAppCompatButton>(ViewIds3.addVehicleButton), null) {
            presenter.onAddVehicleClicked()
        }

        ViewUtils.onClick(findViewById<StyledAppCompatButton>(ViewIds3.editVehicleButton), null) {
            presenter.onEditVehicleClicked()
        }
    }
    //endregion
}
