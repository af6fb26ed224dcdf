/*
 * The presenter posts these as a list through its events LiveData, so one emission can carry
 * several events together, for example a toast, the selection result and Finish.
 */
package com.solbetor.mobile.garage.ui.edit

import com.solbetor.mobile.common.entities.garage.VehicleMake

/** One-off events of the edit-vehicle screen (toasts, searches, the photo, closing). */
internal sealed class EditVehicleEvent {
    data class Toast(val type: ToastType?) : EditVehicleEvent()
    data class ShowMakeSearch(val year: Int) : EditVehicleEvent()
    data class ShowModelSearch(val year: Int, val make: VehicleMake) : EditVehicleEvent()
    /**
     * After a deletion both values are null; after a save they are NEW or EXISTING and the saved
     * vehicle's id.
     */
    data class VehicleSelected(val type: VehicleType?, val vehicleId: String?) : EditVehicleEvent()
    /**
     * imageVersion is the stored version that was read when the save succeeded, before the upload.
     */
    data class PhotoUpload(val vehicleId: String, val newVehicleImage: String, val imageVersion: Int) : EditVehicleEvent()
    data class CropImage(val url: String) : EditVehicleEvent()
    object OpenPhotoPicker : EditVehicleEvent()
    object ShowPhotoPlaceholder : EditVehicleEvent()
    object DeleteConfirm : EditVehicleEvent()
    object HideHeaderText : EditVehicleEvent()
    object Finish : EditVehicleEvent()
}
