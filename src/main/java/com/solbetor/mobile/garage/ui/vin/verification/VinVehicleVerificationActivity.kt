/*
 * Displays a vehicle's year, make, model and VIN as the presenter supplies them, and forwards the
 * user's actions back to the presenter. The presenter drives the screen through the show, hide and
 * open methods. The view reports button clicks and the photo chooser result back to it. Order
 * matters at startup: onInitializeViews wires both buttons before calling
 * presenter.onViewInitialized, so the presenter only starts pushing state once the view can react.
 * Loading and content are toggled separately, so the presenter must call both hideLoading and
 * showContent to reveal the result.
 */
package com.solbetor.mobile.garage.ui.vin.verification

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.components.DropdownRowView
import com.solbetor.mobile.garage.ui.createvehicle.CreateVehicleActivity
import com.solbetor.mobile.garage.ui.modals.vinlookupfailed.VinLookupFailedActivity
import com.google.android.material.appbar.AppBarLayout
import unnamed.ActivityCloser
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewIds3

class VinVehicleVerificationActivity : BaseActivity(), VinVehicleVerificationView {

    companion object {
        /**
         * Stores the VIN under the extra key "vin", so any code that reads it back must use that
         * exact key.
         */
        fun createIntent(context: Context, vin: String): Intent {
            val intent = Intent(context, VinVehicleVerificationActivity::class.java)
            intent.putExtra("vin", vin)
            return intent
        }
    }

    /**
     * Must be assigned before onInitializeViews or onActivityResult runs, since both call into it
     * and a lateinit read before assignment throws.
     */
    lateinit var presenter: VinVehicleVerificationPresenter

    /**
     * Used only by openIntentChooser, so it must be set before the presenter asks for the image
     * chooser.
     */
    lateinit var intentDelegate: IntentDelegate

    override val analyticsContext: String = "Garage"

    override val screenName: String = "Garage_Vin_Verification"

    override fun showMake(make: VehicleMake) {
        findViewById<DropdownRowView>(ViewIds3.vehicleMakeDropdown).setValue(make.name)
    }

    override fun showModel(model: VehicleModel) {
        findViewById<DropdownRowView>(ViewIds3.vehicleModelDropdown).setValue(model.name)
    }

    override fun showContent() {
        ViewUtils.show(findViewById<NestedScrollView>(ViewIds3.contentContainer))
    }

    /**
     * The VIN and photo may each be null and are passed on unchanged to the create-vehicle screen.
     */
    override fun openCreateVehicle(year: Int, make: VehicleMake, model: VehicleModel, vin: String?, photo: String?) {
        startActivity(CreateVehicleActivity.createIntent(this,
          year,
          make,
          model,
          vin,
          photo))
    }

    override fun showYear(year: Int) {
        findViewById<DropdownRowView>(ViewIds3.vehicleYearDropdown).setValue(year.toString())
    }

    /**
     * The chooser's outcome comes back through onActivityResult, which turns it into
     * onPhotoReceived or onPhotoNotReceived on the presenter.
     */
    override fun openIntentChooser() {
        // 535 is the request code checked in onActivityResult
        startActivityForResult(
          intentDelegate.getImageChooserIntent(
            this,
            getString(StringIds2.photoChooserTitle),
            getString(StringIds2.photoChooserRationale),
            true
          ),
          535
        )
    }

    override fun showError() {
        ToastFactory.INSTANCE.showToast(this, StringIds2.errorMessage_generic, 3500)
    }

    override fun getAppBarLayout(): AppBarLayout = findViewById(ViewIds3.appBarLayout)

    override fun getLayoutId(): Int = LayoutIds3.activityVinVehicleVerification

    override fun getToolbar(): Toolbar = findViewById(ViewIds3.toolbar)

    override fun openVinLookupFailed() {
        startActivity(VinLookupFailedActivity.createIntent(this))
    }

    override fun showVin(vin: String) {
        findViewById<DropdownRowView>(ViewIds3.vinDropdown).setValue(vin)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only result code 100 counts as success. Any other code, including a cancelled
            // chooser (RESULT_CANCELED, 0), is reported as no photo received.
            535 -> when (resultCode) {
                100 -> presenter.onPhotoReceived()
                else -> presenter.onPhotoNotReceived()
            }
        }
        // Called for every request code, so requests this screen does not handle still reach the
        // base class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        ViewUtils.setClickAction(
            findViewById<StyledAppCompatButton>(ViewIds3.continueButton),
            null,
            presenter::onNextClick
        )
        ViewUtils.setClickAction(
            findViewById<TextView>(ViewIds3.enterVinButton),
            null,
            presenter::onTryAgainClick
        )
        // Comes last so both click actions are already attached when the presenter first drives
        // the view.
        presenter.onViewInitialized()
    }

    /**
     * This only hides the waiting container and does not reveal the content, which stays hidden
     * until showContent is called.
     */
    override fun hideLoading() {
        ViewUtils.hide(findViewById<LinearLayout>(ViewIds3.waitingContainer))
    }
}
