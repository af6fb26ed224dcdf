/*
 * What the cropping presenter asks of its screen: the cropped path, a result, closing.
 */
package com.solbetor.mobile.garage.ui.vehicleimage.imagecropping

interface VehicleImageCroppingView {
    fun getCroppedImagePath(): String?

    fun onImageCropped(path: String)

    fun onCropCancelled()

    fun finish()
}
