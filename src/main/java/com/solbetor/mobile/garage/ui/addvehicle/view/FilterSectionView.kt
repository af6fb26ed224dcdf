/*
 * Holds the calls AddVehicleViewPresenter makes: at construction it hides the make, model and
 * check-now controls, and it resets the make and model selectors when an earlier choice changes.
 */
package com.solbetor.mobile.garage.ui.addvehicle.view

import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel

/** The add-vehicle form as its presenter drives it. */
interface FilterSectionView {
    fun cleanUp()
    fun setSelectedYear(year: Int)
    fun setText(text: Triple<String, String, String>)
    fun setSelectedMake(make: VehicleMake)
    fun setSelectedModel(model: VehicleModel)
    fun resetMakeSelector()
    fun hideMakeSelector()
    fun resetModelSelector()
    fun hideModelSelector()
    /**
     * selectedYear is the year already chosen, or the default year range's maximum year when none
     * is chosen yet.
     */
    fun showYearPicker(selectedYear: Int)
    fun hideCheckNowButton()
    fun show()
    fun hide()
}
