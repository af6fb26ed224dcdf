package unnamed

import android.graphics.Bitmap
import com.solbetor.mobile.common.entities.PhotoMetaData

/** Hears of a vehicle photo: picked (as a path or a bitmap) and uploaded. */
interface PhotoUploadListener {
    fun onDataSelected(dataString: String)

    fun onBitmapSelected(bitmap: Bitmap) {}

    fun onPhotoUploaded(success: Boolean, uploadedPhoto: PhotoMetaData?)
}
