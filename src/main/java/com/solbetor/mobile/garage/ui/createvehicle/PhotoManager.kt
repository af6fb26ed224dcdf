/*
 * Construction ties the manager to one activity: it registers for lifecycle callbacks so that
 * uploads still running are disposed of when that activity is destroyed, and then it unregisters.
 * uploadPhoto runs the upload on the IO scheduler and delivers the result on the main thread. On
 * success it stores imageVersion + 1 for the vehicle before calling the listener with true and the
 * local path. On failure it calls the listener with false and null.
 */
package com.solbetor.mobile.garage.ui.createvehicle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.PhotoMetaData
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import unnamed.PhotoUploadListener
import unnamed.ViewIds3

/**
 * The vehicle photo section of a screen: its title, and the upload of a photo to the vehicle service. A finished
 * upload raises the vehicle's photo version (so the garage loads the new photo) and tells the listener either way.
 */
class PhotoManager(
    private val activity: Activity,
    private val listener: PhotoUploadListener,
    private val garageRepository: GarageRepositoryDelegate,
    private val dataManagerDelegate: DataManagerDelegate
) {
    private val uploads = CompositeDisposable()

    init {
        // The callbacks are registered on the Application and therefore see every activity; the
        // identity check below keeps only this manager's own activity.
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(a: Activity) = Unit
            override fun onActivityResumed(a: Activity) = Unit
            override fun onActivityPaused(a: Activity) = Unit
            override fun onActivityStopped(a: Activity) = Unit
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(a: Activity) {
                // Reference comparison: the destruction of another activity must not cancel these
                // uploads.
                if (a !== activity) return
                // This disposes rather than clears, so the container refuses anything added later;
                // an uploadPhoto call after destruction is disposed at once.
                uploads.dispose()
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        })
    }
    fun setTitle(@StringRes title: Int) {
        // If the layout has no title view, this does nothing.
        activity.findViewById<TextView>(ViewIds3.vehiclePhotoTitle)?.setText(title)
    }

    fun uploadPhoto(path: String, vehicleId: String, imageVersion: Int) {
        uploads.add(garageRepository.uploadVehicleImage(vehicleId, File(path))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // For example, an imageVersion of 3 passed in by the caller is stored as 4 for
                // this vehicle id.
                dataManagerDelegate.setVehicleImageVersion(vehicleId, imageVersion + 1)
                listener.onPhotoUploaded(true, PhotoMetaData(path, null))
            }, { listener.onPhotoUploaded(false, null) }))
    }
}
