/*
 * Screen that creates a vehicle, acting as the view and photo-upload listener for a presenter that
 * holds the logic. Button and photo events go to the presenter, which calls back to switch between
 * loading and idle states, upload a photo for a vehicle id, or open the new vehicle. The injected
 * fields must be set before onInitializeViews, because that method and onDestroy both use them.
 */
package com.solbetor.mobile.garage.ui.createvehicle

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.PhotoMetaData
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import unnamed.AnalyticsSource
import unnamed.LayoutIds3
import com.solbetor.mobile.garage.ui.createvehicle.PhotoManager
import unnamed.PhotoUploadListener
import unnamed.StringIds2
import unnamed.ViewIds3

class CreateVehicleActivity : BaseActivity(), CreateVehicleView, PhotoUploadListener {

    /**
     * Must be assigned before onInitializeViews runs, since reading an unset lateinit property
     * throws.
     */
    lateinit var presenter: CreateVehiclePresenter

    lateinit var intentDelegate: IntentDelegate

    lateinit var photoManager: PhotoManager

    override val analyticsContext: String = "Garage"

    override val screenName: String = "Garage_Create_Vehicle"

    /**
     * Returns the activity itself as the analytics source.
     */
    override val analyticsSource: AnalyticsSource
        get() = this

    override fun getLayoutId(): Int = LayoutIds3.activityCreateVehicle

    override fun getAppBarLayout(): AppBarLayout? = findViewById(ViewIds3.appBarLayout)

    override fun getToolbar(): Toolbar? = findViewById(ViewIds3.toolbar)

    override fun onInitializeViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        findViewById<Button>(ViewIds3.createVehicleButton).setOnClickListener {
            presenter.onCreateVehicleClicked()
        }

        // The presenter is told last, so the click listener and photo title are already in place
        // when it starts.
        photoManager.setTitle(StringIds2.vehiclePhotoTitle)
        presenter.onViewsInitialized()
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.onDestroy()

        super.onDestroy()
    }

    /**
     * Loading and error states swap the same two pairs of views: the button and its label versus
     * the progress bar and its text.
     */
    override fun showLoading() {
        ViewUtils.hide(findViewById<Button>(ViewIds3.createVehicleButton))
        ViewUtils.hide(findViewById<TextView>(ViewIds3.createVehicleLabel))
        ViewUtils.show(findViewById<ProgressBar>(ViewIds3.loadingProgress))
        ViewUtils.show(findViewById<TextView>(ViewIds3.loadingText))
    }

    /**
     * Restores the button and label so the user can try again.
     */
    override fun showError() {
        ViewUtils.hide(findViewById<ProgressBar>(ViewIds3.loadingProgress))
        ViewUtils.hide(findViewById<TextView>(ViewIds3.loadingText))
        ViewUtils.show(findViewById<Button>(ViewIds3.createVehicleButton))
        ViewUtils.show(findViewById<TextView>(ViewIds3.createVehicleLabel))
    }

    override fun showGenericError() {
        ToastFactory.INSTANCE.showToast(this, StringIds2.genericError, Toast.LENGTH_LONG)
    }

    override fun onDataSelected(dataString: String) {
        // The selected string is not passed on; the presenter only learns that a selection
        // happened.
        presenter.onDataSelected()
    }

    override fun onBitmapSelected(bitmap: Bitmap) {
        super.onBitmapSelected(bitmap)
    }

    override fun uploadPhoto(path: String, vehicleId: String) {
        photoManager.uploadPhoto(path, vehicleId, 0)
    }

    override fun openVehicle(vehicleId: String) {
        startActivity(intentDelegate.getVehicleIntent(this, vehicleId))
    }

    override fun onPhotoUploaded(success: Boolean, uploadedPhoto: PhotoMetaData?) {
        // The success flag and metadata are ignored, so successful and failed uploads reach the
        // presenter the same way.
        presenter.onPhotoUploaded()
    }

    companion object {
        /**
         * Packs the year, the make and model ids and names, and the optional VIN and photo into
         * extras; openGarageTab defaults to true.
         */
        internal fun createIntent(
            context: Context,
            vehicleYear: Int,
            vehicleMake: VehicleMake,
            vehicleModel: VehicleModel,
            vehicleVin: String?,
            vehiclePhoto: String?,
            openGarageTab: Boolean = true
        ): Intent {
            val intent = Intent(context, CreateVehicleActivity::class.java)

            intent.putExtra("extra-vehicle-year", vehicleYear)
            intent.putExtra("extra-vehicle-make-id", vehicleMake.id)
            intent.putExtra("extra-vehicle-make", vehicleMake.name)
            intent.putExtra("extra-vehicle-model-id", vehicleModel.id)
            intent.putExtra("extra-vehicle-model", vehicleModel.name)
            intent.putExtra("extra-vehicle-vin", vehicleVin)
            intent.putExtra("extra-vehicle-photo", vehiclePhoto)
            intent.putExtra("extra-open-garage-tab", openGarageTab)

            return intent
        }
    }
}
