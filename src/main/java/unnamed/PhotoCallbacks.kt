package unnamed

import com.solbetor.mobile.common.entities.PhotoMetaData

/** Hears of a vehicle photo: picked (its content URI) and uploaded. */
interface PhotoCallbacks {
    fun onImagePicked(dataString: String)

    fun onPhotoUploaded(success: Boolean, uploadedPhoto: PhotoMetaData?)
}
