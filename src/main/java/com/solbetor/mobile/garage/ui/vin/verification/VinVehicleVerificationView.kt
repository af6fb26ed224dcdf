/*
 * What the verification presenter calls on its screen: showing the decoded vehicle, loading and
 * error states, and opening vehicle creation or the lookup-failed screen.
 */
package com.solbetor.mobile.garage.ui.vin.verification

import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel

/** The VIN verification as its presenter drives it. */
interface VinVehicleVerificationView {
    fun showVin(vin: String)
    fun showYear(year: Int)
    fun showMake(make: VehicleMake)
    fun showModel(model: VehicleModel)
    fun showContent()
    fun hideLoading()
    fun showError()
    fun openIntentChooser()
    /**
     * vin and photo are nullable; the presenter passes null for photo.
     */
    fun openCreateVehicle(year: Int, make: VehicleMake, model: VehicleModel, vin: String?, photo: String?)
    fun openVinLookupFailed()
    fun finish()
}
