/*
 * Is one row for entering a fuel price, and works as the view half of a presenter that drives it
 * through the callback methods below. The presenter must be assigned before the row is bound or
 * attached. bindRow passes the row data to the presenter first, then sets up the currency input
 * with a formatter chosen by country, and then shows any price that is already known. Attaching to
 * a window binds the confirm click and sets a focus listener that also notifies the presenter.
 * Detaching clears the click binding and removes that listener.
 */
package com.solbetor.mobile.station.ui.reporting.rows

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.RelativeLayout
import com.solbetor.mobile.common.di.MappingsManagerDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.solbetor.mobile.common.entities.responses.v3.WsPrice
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import java.math.BigDecimal
import kotlinx.android.synthetic.main.fuel_reporting_row.view.*
import unnamed.CurrencyFormatter
import unnamed.DefaultCurrencyFormatter
import unnamed.DisposableBag
import unnamed.UsCurrencyFormatter
import unnamed.ViewBinder

@SuppressLint("ViewConstructor")
class FuelReportingRowView(context: Context) : RelativeLayout(context), FuelReportingRowCallbacks, FuelReportingRowActions, OnFocusChangeListener {

    /**
     * Every method that reads the presenter, such as bindRow, attachPresenter, confirm and the
     * product id getters, throws if it runs before this is assigned.
     */
    lateinit var presenter: FuelReportingPresenter
    /**
     * Holds the confirm click subscription made in onAttachedToWindow and is cleared in
     * onDetachedFromWindow, so the clicks are bound only while the row is attached.
     */
    val viewUnbinder = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(StationLayouts.fuel_reporting_row, this, true)
        ViewBinder.bind(this)
        // generateViewId returns a fresh id each time, so every row gets an id for its input that
        // no other row shares.
        currencyEditTextView?.id = View.generateViewId()
        // the confirm line stays below the input under its new id
        (confirmText.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, currencyEditTextView.id)
        currencyEditTextView.onFocusChangeListener = this
    }

    override fun showConfirmText(priceText: String) {
        confirmText.text = context.getString(StringRes.confirmPriceFormat, priceText)
    }

    override fun showDefaultHint() {
        if (currencyEditTextView != null) {
            currencyEditTextView.setHint(StringRes.defaultHint)
        }
    }

    override fun showAlternateConfirmText(priceText: String) {
        confirmText.text = context.getString(StringRes.alternateConfirmFormat, priceText)
    }

    override fun clearInput() {
        currencyEditTextView.refreshValue()
    }

    override fun showInitialHint() {
        currencyEditTextView?.setHint(StringRes.initialHint)
    }

    override fun showWarningView() {
        ViewUtils.show(warningView)
    }

    override fun hideConfirmView() {
        ViewUtils.hide(confirmText)
    }

    override fun showConfirmView() {
        ViewUtils.show(confirmText)
    }

    override fun showExtraView() {
        ViewUtils.show(extraView)
    }

    override fun hideExtraView() {
        ViewUtils.hide(extraView)
    }

    override fun attachPresenter() {
        // From here on the presenter receives the input's listener events, so this should run
        // after the presenter is assigned.
        currencyEditTextView.addListener(presenter)
    }

    val fuelProductId: Int get() = presenter.fuelProductId

    val priceType: Int get() = presenter.priceType

    /** Enters the posted price as this row's price. */
    fun confirm() = presenter.confirm()

    /**
     * Returns the same value as fuelProductId.
     */
    override val rowFuelProductId: Int
        get() = presenter.fuelProductId

    fun requestPriceFocus() {
        currencyEditTextView.requestFocus()
    }

    fun bindRow(wsPrice: WsPrice,
                value: Double?,
                shouldHideConfirmButton: Boolean,
                fuelProductId: Int,
                priceType: Int,
                enablePriceTypeHints: Boolean,
                wsCountry: WsCountry,
                listener: FuelReportingListener,
                priceDividersEnabled: Boolean,
                leadingDigitThreshold: Int) {

        presenter.bindPrice(
            wsPrice, value, shouldHideConfirmButton, fuelProductId, priceType, enablePriceTypeHints, wsCountry, listener, priceDividersEnabled)

        // Only an exact match with the USA short name picks the US formatter, and any other
        // country gets the default one. Both formatters get the same leading digit threshold.
        val formatter: CurrencyFormatter =
            if (wsCountry.shortName == MappingsManagerDelegate.USA_COUNTRY.shortName) {
                UsCurrencyFormatter(leadingDigitThreshold)
            } else {
                DefaultCurrencyFormatter(leadingDigitThreshold)
            }
        // A null value starts the input with an empty string and not the text "null".
        currencyEditTextView.initialize(value?.toString() ?: "", formatter, presenter)
        // A null value becomes 0.0, which setPrice ignores, so the input keeps only what
        // initialize gave it.
        setPrice(value ?: 0.0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clicking the confirm text calls onViewAttached on the presenter. The subscription goes
        // into viewUnbinder so that detaching can drop it.
        ViewUtils.bindClicks(confirmText, viewUnbinder) {
            presenter.onViewAttached()
        }
        // This replaces the listener set in init, so it also calls this row's onFocusChange.
        currencyEditTextView?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                onFocusChange(v, hasFocus)
                presenter.onFocusChanged(hasFocus)
            }
    }

    override fun onDetachedFromWindow() {
        // Removing the focus listener means that after detaching, the input reports focus to
        // neither this row nor the presenter until the row is attached again.
        viewUnbinder.clear()
        currencyEditTextView?.onFocusChangeListener = null
        super.onDetachedFromWindow()
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // When focus leaves an empty field, the display text and selected state are cleared. The
        // watcher is detached around it, so clearing reports no price change.
        if (!hasFocus && StringUtils.isNullOrEmpty(currencyEditTextView?.text?.toString())) {
            currencyEditTextView?.detachWatcher()
            currencyEditTextView?.setDisplayText("")
            currencyEditTextView?.isSelected = false
            currencyEditTextView?.attachWatcher()
        }
    }

    /**
     * The presenter is reset before the input, so both go back to their reset state together.
     */
    override fun reset() {
        presenter.reset()
        currencyEditTextView?.reset()
    }

    override fun setConfirmedPrice(price: String) {
        currencyEditTextView.setCompleteValue(price)
    }

    fun setPrice(price: Double) {
        // Zero and negative prices are skipped. For example, 3.459 becomes
        // BigDecimal.valueOf(3.459), which is built from the double's string form "3.459", so the
        // field shows no extra binary digits.
        if (price <= 0) return
        currencyEditTextView?.setValue(BigDecimal.valueOf(price))
    }

    fun setShouldHideConfirmButton(shouldHideConfirmButton: Boolean) {
        presenter.setShouldHideConfirmButton(shouldHideConfirmButton)
    }

    /**
     * The row keeps no validated flag of its own and only passes the value to the presenter.
     */
    fun setValidated(isValidated: Boolean) {
        presenter.setValidated(isValidated)
    }
}
