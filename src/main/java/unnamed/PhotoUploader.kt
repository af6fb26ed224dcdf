/*
 * Starts the system content picker for any image type and passes the picked content URI to the
 * callbacks when the result comes back. Uploading goes through a new PhotoManager, and its upload
 * result is passed on to the same callbacks.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.PhotoMetaData
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import com.solbetor.mobile.garage.ui.createvehicle.PhotoManager

/** A screen's vehicle photo: picking one from the device (the result goes to [callbacks]) and uploading it. */
class PhotoUploader(
    private val activity: Activity,
    private val callbacks: PhotoCallbacks,
    private val garageRepository: GarageRepositoryDelegate,
    private val dataManagerDelegate: DataManagerDelegate
) {
    fun showPhotoPicker() {
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val picked = data?.dataString
        // Results of other requests, cancelled picks and answers without data are dropped
        // silently, so the callbacks only hear of a real pick.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && picked != null) callbacks.onImagePicked(picked)
    }

    fun uploadPhoto(path: String, vehicleId: String, imageVersion: Int) {
        PhotoManager(activity, object : PhotoUploadListener {
            // PhotoManager's own pick notice is dropped here; only its upload result is forwarded.
            override fun onDataSelected(dataString: String) = Unit

            override fun onPhotoUploaded(success: Boolean, uploadedPhoto: PhotoMetaData?) = callbacks.onPhotoUploaded(success, uploadedPhoto)
        }, garageRepository, dataManagerDelegate).uploadPhoto(path, vehicleId, imageVersion)
    }

    companion object {
        const val REQUEST_PICK_PHOTO = 7281
    }
}
