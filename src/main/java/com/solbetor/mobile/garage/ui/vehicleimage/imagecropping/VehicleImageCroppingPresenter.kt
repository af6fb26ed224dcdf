package com.solbetor.mobile.garage.ui.vehicleimage.imagecropping

/** Done returns the cropped image's path (cancelled when nothing could be cropped); back cancels. */
class VehicleImageCroppingPresenter(private val view: VehicleImageCroppingView) {

    fun onDoneClicked() {
        val path = view.getCroppedImagePath()
        if (path != null) view.onImageCropped(path) else view.onCropCancelled()
        view.finish()
    }

    fun onBackClicked() {
        view.onCropCancelled()
        view.finish()
    }
}
