/*
 * Declares the calls a presenter makes to show one fuel log's fields, its loading and error states
 * and the delete confirmation, and to leave the screen plainly, as updated or as deleted.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.details

import com.solbetor.mobile.common.entities.garage.FuelLogPOI
import unnamed.AnalyticsSource

/** A fuel log's details screen as its presenter drives it. */
interface FuelLogDetailsView {
    fun showImage()
    fun hideImage()
    fun showStation(fuelLogPoi: FuelLogPOI)
    fun setCompactStationLayout()
    /**
     * Receives the log's total cost from FuelLogDetailsPresenter.
     */
    fun showPrice(pricePerUnit: String)
    fun setPurchaseDate(purchaseDate: String)
    fun setNotes(notes: String)
    fun hideNotes()
    fun setFuelType(fuelType: String)
    fun setOdometer(odometer: String)
    fun setFuelEfficiencyValue(value: String)
    fun setFuelEfficiencyUnit(units: String)
    fun showPriceSection()
    fun hidePriceSection()
    fun openEditLog(fuelLogPoi: FuelLogPOI)
    fun onLogDeleted()
    fun onLogUpdated()
    fun showLoading()
    fun hideLoading()
    fun bindPriceLayoutClick()
    fun showDeleteConfirmation()
    fun showDeleteError()
    fun showUpdateError()
    fun showLoadError()
    fun openTransaction(transactionId: String)
    /**
     * Both price-per-unit calls receive the amount filled and the log's price per unit as strings;
     * the presenter picks cents for liters.
     */
    fun showPricePerUnitInCents(numberOfUnits: String, pricePerUnitInCents: String)
    fun showPricePerUnitInDollars(numberOfUnits: String, pricePerUnitInDollars: String)
    fun finish()
    fun getAnalyticsSource(): AnalyticsSource
}
