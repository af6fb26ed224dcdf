/*
 * Fetches a fuel log by guid from the garage repository on the io scheduler and renders it on the
 * main thread. It keeps the result for the payment, edit and delete actions. onEditResult marks
 * the screen updated and reloads, and onBackPressed reads that mark to choose between reporting an
 * update and a plain finish. Every subscription sits in one CompositeDisposable that onDestroy
 * clears.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.details

import com.solbetor.mobile.common.entities.garage.FuelLogPOI
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.NumberFormat
import java.util.Date
import unnamed.DateFormatter

/**
 * One fuel log from the vehicle service: its price, quantity, date, place, fuel type, odometer, fuel economy and
 * notes; it can be edited (the screen closes as updated on back) or deleted after a confirmation.
 */
class FuelLogDetailsPresenter(private val view: FuelLogDetailsView, private val garage: GarageRepositoryDelegate) {
    private val disposables = CompositeDisposable()
    /**
     * Null until a load succeeds, so price click, edit and delete do nothing before then.
     */
    private var fuelLogPoi: FuelLogPOI? = null
    private var updated = false

    fun load(logGuid: String?) {
        // A null guid shows the load error at once and makes no request.
        if (logGuid == null) return view.showLoadError()
        view.showLoading()
        disposables.add(garage.getLog(logGuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.hideLoading()
                show(it)
            }, {
                view.hideLoading()
                view.showLoadError()
            }))
    }

    private fun show(poi: FuelLogPOI) {
        fuelLogPoi = poi
        val log = poi.log
        view.showStation(poi)
        if (poi.poi == null) view.setCompactStationLayout()
        if (log.totalCost.isEmpty()) {
            view.hidePriceSection()
        } else {
            view.showPriceSection()
            view.showPrice(log.totalCost)
        }
        // A missing or empty amount is shown as "0".
        val units = log.amountFilled.orEmpty().ifEmpty { "0" }
        // Liters get the price per unit in cents; any other unit gets it in dollars.
        if (log.unit == UnitType.LITERS) view.showPricePerUnitInCents(units, log.pricePerUnit)
        else view.showPricePerUnitInDollars(units, log.pricePerUnit)
        // a log paid through the app opens its payment
        if (log.transactionId != null) {
            view.showImage()
            view.bindPriceLayoutClick()
        } else {
            view.hideImage()
        }
        // The purchase date goes through epoch milliseconds into a java.util.Date for the
        // formatter.
        view.setPurchaseDate(DateFormatter.format(Date(log.purchaseDate.toInstant().toEpochMilli())))
        view.setFuelType(log.fuelType)
        // The odometer is grouped by the default locale, so 123456 becomes "123,456" in a US
        // locale; a null odometer shows "-".
        view.setOdometer(log.odometer?.let { NumberFormat.getIntegerInstance().format(it) } ?: "-")
        // Without a fuel economy, both fields are left as they were.
        poi.fuelEconomy?.fuelEconomy?.let {
            view.setFuelEfficiencyValue(it.fuelEconomy)
            view.setFuelEfficiencyUnit(it.fuelEconomyUnits)
        }
        // A null or empty note hides the notes row.
        log.notes?.takeIf { it.isNotEmpty() }?.let { view.setNotes(it) } ?: view.hideNotes()
    }

    fun onPriceLayoutClick() {
        fuelLogPoi?.log?.transactionId?.let { view.openTransaction(it) }
    }

    fun onEditClicked() {
        fuelLogPoi?.let { view.openEditLog(it) }
    }

    /** The log was saved by the edit screen: shown again as the service has it. */
    fun onEditResult(logGuid: String?) {
        // Set before reloading, so back reports an update even if the reload fails.
        updated = true
        load(logGuid)
    }

    fun onDeleteLogEntryClicked() = view.showDeleteConfirmation()

    fun onDeleteConfirmed() {
        // Nothing loaded means nothing to delete.
        val log = fuelLogPoi?.log ?: return
        disposables.add(garage.deleteLog(log.vehicleGuid, log.guid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.onLogDeleted() }, { view.showDeleteError() }))
    }

    fun onDeleteCancelled() = Unit

    fun onBackPressed() = if (updated) view.onLogUpdated() else view.finish()

    fun onDestroy() = disposables.clear()
}
