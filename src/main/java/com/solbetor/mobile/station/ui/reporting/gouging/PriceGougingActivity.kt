/*
 * Screen for reporting price gouging at a station, where the user adds a photo and a comment and
 * then submits the report. The station comes in through the intent built by createIntent and is
 * passed to PriceGougingPresenter, which drives the screen through the PriceGougingContract
 * callbacks below. Photo picking and upload go through a PriceGougingReportHandler that is created
 * lazily and shares one set of PhotoPickerCallbacks; photos it returns are decoded here and handed
 * back to the presenter. The handler only exists once the callbacks do, so startLocationFlow or
 * onPhotoSelected must run before submitReport can do anything.
 */
package com.solbetor.mobile.station.ui.reporting.gouging

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.PhotoMetaData
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BitmapUtils
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.bindClick
import com.solbetor.mobile.station.R
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.PriceGougingRequest
import unnamed.ReportHandler

class PriceGougingActivity : BaseActivity(), PriceGougingContract {

    companion object Launcher {
        /**
         * The "Station" key must match the one read back in onInitializeViews.
         */
        fun createIntent(context: Context, station: WsStation): Intent {
            val intent = Intent(context, PriceGougingActivity::class.java)
            intent.putExtra("Station", station)
            return intent
        }
    }

    override val analyticsContext: String = "Price_Gouging"
    /**
     * Analytics and screen tracking report under the same name.
     */
    override val screenName: String = analyticsContext

    @Inject
    internal lateinit var presenter: PriceGougingPresenter
    @Inject
    internal lateinit var dataManagerDelegate: DataManagerDelegate
    @Inject
    internal lateinit var networkUtilsDelegate: NetworkUtils
    @Inject
    internal lateinit var locationManagerDelegate: LocationManagerDelegate

    lateinit var photoImageView: ImageView
    lateinit var commentEditText: EditText
    lateinit var submitButton: Button
    private var reportPresenter: PriceGougingReportHandler? = null
    private var photoPickerCallbacks: ReportHandler.Callback? = null

    /**
     * Built at most once; later calls with a different locationManagerDelegate keep the first one.
     */
    private fun initPhotoCallbacks(locationManagerDelegate: LocationManagerDelegate) {
        if (photoPickerCallbacks != null) return

        photoPickerCallbacks = object : PhotoPickerCallbacks(this@PriceGougingActivity, locationManagerDelegate) {
            override fun onMetaDataLoaded(success: Boolean, photoMetaData: PhotoMetaData?) {
                presenter.onPhotoMetaData(success)
            }

            // Decodes the picked file here and passes both the path and the bitmap on, so the
            // presenter gets the file to upload and an image to preview.
            override fun onImagePathReady(resultImagePath: String) {
                val photoBitmap = BitmapUtils.loadBitmap(resultImagePath, this@PriceGougingActivity)
                presenter.setPhoto(resultImagePath, photoBitmap)
            }

            override fun onBitmapReady(photoBitmap: Bitmap) {}
        }
    }

    override fun startLocationFlow(locationManagerDelegate: LocationManagerDelegate) {
        initPhotoCallbacks(locationManagerDelegate)

        // Needs photoPickerCallbacks, which initPhotoCallbacks has just set, so the handler is
        // made on the first call and reused afterwards.
        if (reportPresenter == null) {
            photoPickerCallbacks?.let { callbacks ->
                reportPresenter = PriceGougingReportHandler(this, callbacks, dataManagerDelegate, networkUtilsDelegate, locationManagerDelegate)
            }
        }
        reportPresenter?.setTitle(R.string.price_gouging_add_photo_title)
        reportPresenter?.start()
    }

    override fun getLayoutId() = R.layout.activity_price_gouging

    override fun onConnectViews() {
        super.onConnectViews()
        photoImageView = findViewById(R.id.price_gouging_photo)
        commentEditText = findViewById(R.id.price_gouging_comment)
        submitButton = findViewById(R.id.price_gouging_submit_button)
        // Views and click bindings are tracked so that viewUnbinder.unbind in onDestroy can
        // release them.
        viewUnbinder.track(photoImageView, commentEditText, submitButton)
        submitButton.bindClick(viewUnbinder) { onSubmitClick() }
        findViewById<View>(R.id.price_gouging_add_photo).bindClick(viewUnbinder) { onAddPhotoClick() }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewUnbinder.unbind()
    }

    override fun onInitializeViews() {
        // The station is passed to the presenter before super so it is set before base-class view
        // setup runs; a missing extra leaves the presenter without a station.
        extras.getParcelable<WsStation>("Station")?.let { presenter.setStation(it) }
        super.onInitializeViews()
    }

    internal fun onAddPhotoClick() {
        presenter.addPhoto()
    }

    internal fun onSubmitClick() {
        presenter.submit()
    }

    override fun showStationError() {
        SettingsNavigator.showSettingsDialog(this, getString(R.string.price_gouging_error))
    }

    /**
     * A null path is ignored; otherwise callbacks are ensured and the photo goes to the presenter
     * the same way as a picked image.
     */
    override fun onPhotoSelected(path: String?, locationManagerDelegate: LocationManagerDelegate) {
        path?.let {
            initPhotoCallbacks(locationManagerDelegate)
            val photoBitmap = BitmapUtils.loadBitmap(it, this)
            presenter.setPhoto(it, photoBitmap)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result goes to the report handler first so photo-picker results are handled before
        // the base activity sees them; nothing is forwarded if no handler exists yet.
        reportPresenter?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showKeyboard() {
        KeyboardUtils.showKeyboard(this)
    }

    override fun getComment() = commentEditText.text.toString()

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Connectivity is checked through SettingsNavigator, not the injected networkUtilsDelegate.
     */
    override fun isConnected() = SettingsNavigator.isNetworkAvailable(this)

    override fun submitReport(imagePath: String, priceGougingRequestPayload: PriceGougingRequest) {
        // If neither startLocationFlow nor onPhotoSelected has run, there are no callbacks, no
        // handler is created and the submit call below does nothing.
        if (reportPresenter == null) {
            photoPickerCallbacks?.let { callbacks ->
                reportPresenter = PriceGougingReportHandler(this, callbacks, dataManagerDelegate, networkUtilsDelegate, locationManagerDelegate)
            }
        }

        reportPresenter?.submit(imagePath, priceGougingRequestPayload)
    }

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun getAppBarLayout(): AppBarLayout? = findViewById(R.id.app_bar_layout)

    override fun showPhotoError() {
        // The toast is posted to handler, so it can be requested from any thread; with a null
        // handler no toast is shown.
        handler?.post { ToastFactory.INSTANCE.showToast(this, R.string.price_gouging_photo_error, 3500) }
    }

    override fun disableSubmit() {
        submitButton.isEnabled = false
    }

    override fun showPhoto(photoBitmap: Bitmap) {
        photoImageView.setImageBitmap(photoBitmap)
    }

    override fun getAnalyticsSource(): AnalyticsSource = asActivity()

    fun asActivity(): PriceGougingActivity = this

}
