package unnamed

import android.graphics.Bitmap
import com.solbetor.mobile.common.entities.PhotoMetaData

/** A report sent with a photo: what its screen hears of the photo picked and of the report sent. */
interface ReportHandler {
    interface Callback {
        /** The report with its photo went through ([success]) or not. */
        fun onMetaDataLoaded(success: Boolean, photoMetaData: PhotoMetaData?)

        /** The photo picked, saved as a JPEG at [resultImagePath]. */
        fun onImagePathReady(resultImagePath: String)

        fun onBitmapReady(photoBitmap: Bitmap)
    }
}
