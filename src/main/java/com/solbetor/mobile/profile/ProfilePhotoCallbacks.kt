package com.solbetor.mobile.profile

import android.app.Activity
import android.graphics.Bitmap
import com.solbetor.mobile.common.entities.PhotoMetaData
import com.solbetor.mobile.common.managers.LocationManagerDelegate

/** What becomes of a profile photo the member picks: its content, its bitmap and whether its upload went through. */
abstract class ProfilePhotoCallbacks(val activity: Activity, val locationManagerDelegate: LocationManagerDelegate) {
    abstract fun onPhotoDataString(dataString: String)

    abstract fun onPhotoBitmap(bitmap: Bitmap)

    abstract fun onPhotoResult(success: Boolean, data: PhotoMetaData?)
}
