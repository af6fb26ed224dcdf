/*
 * Lets the user supply a receipt photo, either by taking one with the camera or by picking an
 * image, and hands back the path of a compressed JPEG. The caller sets listener, then calls start,
 * which asks for the camera permission and opens a chooser that offers image pickers plus the
 * camera. The result comes back through onActivityResult, which compresses the image off the main
 * thread into the same cache file and reports success or error to the listener. One
 * CompositeDisposable holds both async steps until the activity is destroyed.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.receipt

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RxPermission
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.ActivityCallbacks as ActivityObserver
import unnamed.ActivityOwner
import unnamed.BitmapUtils
import com.solbetor.mobile.common.utils.ErrorReporter

class ReceiptCaptureManager(private val activity: Activity, private val rxPermission: RxPermission) :
    ActivityObserver, LifecycleObserver {

    var listener: Listener? = null
    /**
     * Worked out again on every access, so every step uses the same file in the external cache
     * directory.
     */
    private val imagePath: String
        get() = "${activity.externalCacheDir}/receipt.jpg"
    /**
     * Every access creates the file if it is missing, so the camera intent always points at a file
     * that exists.
     */
    private val imageFile: File
        get() = File(imagePath).apply {
            if (!this.isFile) {
                this.createNewFile()
            }
        }

    private val compositeDisposable = CompositeDisposable()

    /**
     * The activity must implement both ActivityOwner and LifecycleOwner, or these casts throw;
     * registering is what routes activity results and ON_DESTROY here.
     */
    init {
        (activity as ActivityOwner).addActivityObserver(this)
        (activity as LifecycleOwner).lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cancels a pending permission request or compression, so the listener is not called after
        // the activity is gone.
        compositeDisposable.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 532 must match the request code passed to startActivityForResult below.
        if (requestCode == 532 && resultCode == Activity.RESULT_OK) {
            // A picked image arrives as a data URI; a camera shot has no data and was written
            // straight to imagePath.
            val photoUri = data?.data?.toString() ?: imagePath
            // The bitmapToJpeg result is discarded, and success always reports imagePath.
            Completable.fromCallable { compressSavedImage(photoUri) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { ErrorReporter.logException(it) },
                    onComplete = { listener?.onSuccess(imagePath) }
                )
                .addTo(compositeDisposable)
        }
    }

    fun start() {
        rxPermission.request(Manifest.permission.CAMERA)
            .subscribeBy(
                onError = { showPermissionError() },
                onSuccess = { permission ->
                    when (permission.state()) {
                        // Every other state gives the same permission error message.
                        Permission.State.GRANTED -> startCameraIntent()
                        Permission.State.DENIED -> showPermissionError()
                        Permission.State.DENIED_NOT_SHOWN -> showPermissionError()
                        Permission.State.REVOKED_BY_POLICY -> showPermissionError()
                    }
                }
            )
            .addTo(compositeDisposable)
    }

    /** Discards the photo taken (the receipt verification's discard). */
    fun clear() {
        File(imagePath).delete()
    }

    private fun showPermissionError() {
        listener?.onError(activity.getString(R.string.receipt_camera_permission_content))
    }

    private fun startCameraIntent() {
        val galleryIntent = Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
            addCategory(Intent.CATEGORY_OPENABLE)
        }

        activity.startActivityForResult(
            Intent.createChooser(galleryIntent, activity.getString(R.string.upload_receipt_title)).apply {
                // Adds the camera intent next to the picker apps in the chooser.
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(buildCameraIntent()))
                putExtra(StationDetailsActivity.imagePathExtraKey, imagePath)
            },
            532
        )
    }

    private fun buildCameraIntent(): Intent {
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile))
        }
    }

    private fun compressSavedImage(photoUri: String): String {
        return BitmapUtils.bitmapToJpeg(
            imagePath,
            BitmapUtils.loadBitmap(photoUri, activity),
            70,
            1024f * 1024f
        )
    }

    interface Listener {
        fun onSuccess(pathToImage: String)
        fun onError(error: String)
    }
}
