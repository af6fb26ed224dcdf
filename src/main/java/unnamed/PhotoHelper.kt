package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.PhotoMetaData
import com.solbetor.mobile.common.entities.requests.v2.RequestPhotoUploadMessage
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.profile.ProfilePhotoCallbacks
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.ProfilePhotoUploaderQuery
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The member's profile photo: the image picked in the chooser (request [REQUEST_PICK_IMAGE]) is read and uploaded
 * to the member's profile (Member_Profile_Image_Uploader.ashx) with the device's last location.
 */
class PhotoHelper(
    private val activity: Activity,
    private val callbacks: ProfilePhotoCallbacks,
    private val locationManagerDelegate: LocationManagerDelegate,
    dataManagerDelegate: DataManagerDelegate,
    networkUtils: NetworkUtils
) {
    private val disposables = CompositeDisposable()
    private var title = 0

    fun setTitle(title: Int) {
        this.title = title
    }

    /** True for the chooser's answer; a picked image's content goes to the callbacks. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK) return false
        data?.dataString?.let { callbacks.onPhotoDataString(it) }
        return true
    }

    /** Reads the image at [dataString] and uploads it; the callbacks hear whether it went through. */
    fun handleDataString(dataString: String) {
        val location = locationManagerDelegate.lastLocation?.let { GPSLocation(it) }
        disposables.add(Single.fromCallable {
            val bitmap = activity.contentResolver.openInputStream(Uri.parse(dataString))!!.use { BitmapFactory.decodeStream(it) }!!
            val request = RequestPhotoUploadMessage().apply { encodeBitmap(bitmap) }
            val query = ProfilePhotoUploaderQuery(location).apply { setParameters(request) }
            PhotoMetaData(dataString, request) to (query.responseObject?.responseCode == ResponseMessage.RESPONSE_CODE_SUCCESS)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (data, success) -> callbacks.onPhotoResult(success, data) }, { callbacks.onPhotoResult(false, null) }))
    }

    fun close() = disposables.clear()

    companion object {
        const val REQUEST_PICK_IMAGE = 1300
    }
}
