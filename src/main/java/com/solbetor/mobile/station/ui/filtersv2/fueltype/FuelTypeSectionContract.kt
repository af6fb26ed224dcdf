/*
 * The contract for adding fuel-type buttons by name and id, selecting one by id or the first, and
 * cleaning up.
 */
package com.solbetor.mobile.station.ui.filtersv2.fueltype

/** The fuel-type section's buttons. */
interface FuelTypeSectionContract {
    fun addFuelTypeButton(fuelName: String, fuelTypeId: Int, isSelectedFuelType: Boolean)
    fun selectFirstFuelType()
    fun updateSelection(fuelTypeId: Int)
    fun cleanUp()
}
