package com.solbetor.mobile.garage.ui.logs.fuel.add.receipt

import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogViewModel
import com.solbetor.ui.input.currency.CurrencyEditTextView
import org.threeten.bp.OffsetDateTime

/**
 * The receipt page: its taps and entries go to the screen (the listener); the field being entered is shown bold and
 * highlighted; a receipt can be saved once it has a price per unit and a total above zero.
 */
class ReceiptPresenter(private val view: ReceiptViewContract, private val viewModel: AddFuelLogViewModel) :
    ReceiptTotalPriceEditTextView.ValueListener, CurrencyEditTextView.CurrencyInputListener {

    private var listener: ReceiptView.ReceiptViewListener? = null

    fun setListener(listener: ReceiptView.ReceiptViewListener) {
        this.listener = listener
    }

    /** The screen's extras (a log to edit, its place, a station) go to the screen once; a new log starts on the price. */
    fun saveLog(vehicleId: String?, logGUID: String?, logJson: String?, poiJson: String?, station: WsStation?,
                isFirstCreate: Boolean, notes: String?, fuelType: WsFuelGroup?) {
        if (isFirstCreate) listener?.onSaveLogRequested(vehicleId, logGUID, logJson, poiJson, station)
        notes?.let { view.setNotes(it) }
        if (isFirstCreate && logJson == null) view.focusInputDelayed()
    }

    /** The ISO 3 country (AUS, CAN, USA) whose prices the formatters place. */
    fun getCountryCode(): String = java.util.Locale.getDefault().isO3Country

    fun canSave(): Boolean {
        val price = viewModel.pricePerUnit?.toBigDecimalOrNull()
        val total = viewModel.totalPrice?.toBigDecimalOrNull()
        val valid = price != null && price.signum() > 0 && total != null && total.signum() > 0
        if (!valid) {
            view.showToastMessage()
            if (price == null || price.signum() <= 0) view.setPricePerLiterColorHighlight() else view.setTotalPriceColorHighlight()
        }
        return valid
    }

    fun selectStationButtonClicked() {
        listener?.onStationClicked()
    }

    fun onFuelTypeClick() {
        listener?.onFuelTypeClicked()
    }

    fun onFuelTypeChanged() {
        view.setPricePerLiterColorNormal()
    }

    fun onUnitViewClicked() {
        listener?.onUnitViewClicked()
    }

    fun onUnitSelected(unitType: UnitType) {
        listener?.onUnitSelected(unitType)
    }

    fun onDateClicked() {
        listener?.onDateViewClicked()
    }

    fun onDateSelected(date: OffsetDateTime) {
        listener?.onDateSelected(date)
    }

    fun onNotesClicked() = view.showNotesDialog(viewModel.notes.orEmpty())

    fun onClearClicked() = onNotesEntered("")

    fun onNotesEntered(notes: String) {
        view.setNotes(notes)
        listener?.onNotesEntered(notes)
    }

    fun onPriceFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            view.setPricePerLiterBold()
            view.setPricePerLiterColorNormal()
        } else {
            view.setPricePerLiterRegular()
            listener?.onPriceFocusLost()
        }
    }

    // the price per unit
    override fun onValueChanged(value: String, deleting: Boolean) {
        listener?.onPriceChanged(value)
    }

    override fun onValueCompleted(value: String) {
        listener?.onPriceChanged(value)
    }

    override fun onFocusLost() = Unit

    // the total price
    override fun onValueChanged(value: String?) {
        listener?.onPriceEntered(value.orEmpty())
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            view.setTotalPriceBold()
            view.setTotalPriceColorNormal()
            listener?.onTotalPriceClicked()
        } else {
            view.setTotalPriceRegular()
        }
    }

    // the discard dialog: cancel keeps editing, discard closes; the exit dialog: next closes, cancel stays
    fun onViewPaused() = view.focusInputDelayed()

    fun onViewStopped() {
        listener?.onCancelRequested()
    }

    fun onViewResumed() {
        listener?.onDismissRequested()
    }

    fun onViewStarted() = view.focusInputDelayed()
}
