package com.solbetor.mobile.station.ui.reporting.rows

import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.solbetor.mobile.common.entities.responses.v3.WsPrice
import com.solbetor.ui.input.currency.CurrencyEditTextView

/**
 * A fuel price row: offers the station's posted price to confirm until the fuel's price is reported, passes each
 * price typed or confirmed to the screen (a confirmed one as validated), and warns when a complete price is outside
 * the posted price's valid range.
 */
class FuelReportingPresenter(private val view: FuelReportingRowCallbacks) : CurrencyEditTextView.CurrencyInputListener {
    var fuelProductId = 0
        private set
    var priceType = 0
        private set
    private var price: WsPrice? = null
    private var country: WsCountry? = null
    private var listener: FuelReportingListener? = null
    private var shouldHideConfirmButton = false
    private var validated = false
    private var hadValue = false
    private var confirming = false

    fun bindPrice(price: WsPrice, value: Double?, shouldHideConfirmButton: Boolean, fuelProductId: Int, priceType: Int,
                  enablePriceTypeHints: Boolean, country: WsCountry, listener: FuelReportingListener, priceDividersEnabled: Boolean) {
        this.price = price
        this.fuelProductId = fuelProductId
        this.priceType = priceType
        this.country = country
        this.listener = listener
        this.shouldHideConfirmButton = shouldHideConfirmButton
        hadValue = value != null && value > 0
        if (priceDividersEnabled) view.showExtraView() else view.hideExtraView()
        if (enablePriceTypeHints) view.showInitialHint() else view.showDefaultHint()
        updateConfirmView()
    }

    /** The posted price as the station's country shows it; null when none is posted. */
    private fun postedPriceText(): String? {
        val posted = price?.value ?: 0.0
        return if (posted > 0) country?.decimalFormat?.format(posted) else null
    }

    private fun updateConfirmView() {
        val text = postedPriceText()
        if (text == null || shouldHideConfirmButton || validated) {
            view.hideConfirmView()
            return
        }
        if (hadValue) view.showAlternateConfirmText(text) else view.showConfirmText(text)
        view.showConfirmView()
    }

    /** The confirm text was tapped: the screen decides which row confirms. */
    fun onViewAttached() {
        listener?.onConfirmClicked(fuelProductId)
    }

    /** Enters the posted price as this row's price. */
    fun confirm() {
        val text = postedPriceText() ?: return
        confirming = true
        try {
            view.setConfirmedPrice(text)
        } finally {
            confirming = false
        }
    }

    fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) onFocusLost()
    }

    override fun onFocusLost() = updateConfirmView()

    override fun onValueChanged(value: String, deleting: Boolean) = passOn(value, false)

    override fun onValueCompleted(value: String) {
        val typed = value.toDoubleOrNull() ?: 0.0
        val posted = price
        if (!confirming && posted != null && posted.value > 0 && posted.maxValidPrice > 0 && (typed > posted.maxValidPrice || typed < posted.minValidPrice)) {
            view.showWarningView()
        }
        passOn(value, true)
    }

    private fun passOn(value: String, complete: Boolean) {
        listener?.onPriceChanged(fuelProductId, value.toDoubleOrNull() ?: 0.0, price, confirming, complete, false)
    }

    fun reset() {
        validated = false
        hadValue = false
        updateConfirmView()
    }

    fun setShouldHideConfirmButton(shouldHideConfirmButton: Boolean) {
        this.shouldHideConfirmButton = shouldHideConfirmButton
        updateConfirmView()
    }

    fun setValidated(isValidated: Boolean) {
        validated = isValidated
        updateConfirmView()
    }
}
