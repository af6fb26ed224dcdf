/*
 * Picks and sends on the io scheduler and hands every result back on the main thread through the
 * ReportHandler.Callback. The owning activity must forward its onActivityResult here; only the
 * pick request with RESULT_OK goes on. Pending work lives in one CompositeDisposable. An
 * application-wide lifecycle listener, registered at construction, clears it when this activity is
 * destroyed and then removes itself. setTitle is read by start, so it has effect only when called
 * first.
 */
package com.solbetor.mobile.station.ui.reporting.gouging

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.PhotoMetaData
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.station.ui.reporting.gouging.webservices.PriceGougingWebServices
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.solbetor.mobile.common.utils.Base64Codec
import java.io.File
import unnamed.BitmapUtils
import unnamed.PriceGougingRequest
import unnamed.ReportHandler

/**
 * The price-gouging report's photo and sending: [start] opens the image chooser under the title set (request
 * [REQUEST_PICK_PHOTO]); the photo picked is saved as a JPEG in the app's cache and handed to the callbacks;
 * [submit] sends the report with that photo and the member's last location, and the callbacks hear whether it went through.
 */
class PriceGougingReportHandler(
    private val activity: Activity,
    private val callbacks: ReportHandler.Callback,
    dataManagerDelegate: DataManagerDelegate,
    networkUtils: NetworkUtils,
    private val locationManagerDelegate: LocationManagerDelegate
) : ReportHandler {
    private val disposables = CompositeDisposable()
    /**
     * 0 means the chooser has no title.
     */
    private var title = 0

    init {
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {
                // Application callbacks hear every activity; only the destruction of this
                // handler's own activity matters.
                if (a !== activity) return
                // Disposing the pending work keeps its callbacks from running against a destroyed
                // activity.
                disposables.clear()
                // Otherwise the application would keep this listener, and through it the activity,
                // alive.
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        })
    }

    fun setTitle(title: Int) {
        this.title = title
    }

    fun start() {
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream.
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(Intent.createChooser(pick, if (title != 0) activity.getString(title) else null), REQUEST_PICK_PHOTO)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK) return
        // A result without a data URI is dropped without notice.
        val uri = data?.dataString ?: return
        disposables.add(Single.fromCallable {
            // createTempFile adds a unique part to the name, so each pick writes a new cache file.
            val file = File.createTempFile("gouging", ".jpg", activity.cacheDir)
            // Whatever bitmapToJpeg returns goes to onImagePathReady; any failure while loading or
            // writing is reported as onMetaDataLoaded(false, null).
            BitmapUtils.bitmapToJpeg(file.path, BitmapUtils.loadBitmap(uri, activity), 70, 1024f * 1024f)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callbacks.onImagePathReady(it) }, { callbacks.onMetaDataLoaded(false, null) }))
    }

    fun submit(imagePath: String, request: PriceGougingRequest) {
        // Without a last location, the request goes out with whatever coordinates it already had.
        locationManagerDelegate.lastLocation?.let {
            request.latitude = it.latitude
            request.longitude = it.longitude
        }
        disposables.add(Single.fromCallable {
            // Reading and encoding the file happen inside fromCallable, so they run on the io
            // thread before the upload is chained on.
            request.photo = Base64Codec.encode(File(imagePath).readBytes())
            request
        }.flatMap { PriceGougingWebServices.api.uploadPriceGougingPhoto(DeviceUtils.getLocale(), it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                val sent = answer.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS
                // Only the success response code counts as sent; any other code, and any error,
                // give false with no metadata.
                callbacks.onMetaDataLoaded(sent, if (sent) PhotoMetaData(imagePath, null) else null)
            }, { callbacks.onMetaDataLoaded(false, null) }))
    }

    companion object {
        /**
         * Ties start to onActivityResult.
         */
        const val REQUEST_PICK_PHOTO = 1310
    }
}
