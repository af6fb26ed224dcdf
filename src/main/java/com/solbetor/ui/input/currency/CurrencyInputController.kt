/*
 * Holds the price as a string of digits. The formatter turns those digits into display text, and
 * through trim, digitsOf and parse turns typed text or values back into digits. Every change
 * re-renders through render, which raises a flag so that any onTextChanged call made while it sets
 * the view's text returns at once. Typing, reset and setCompleteValue then notify the listeners;
 * setValue, refreshValue and setCurrencyFormatter only render. initialize must come first, because
 * render does nothing until a view is set.
 */
package com.solbetor.ui.input.currency

import java.math.BigDecimal
import unnamed.CurrencyFormatter

/**
 * Keeps the digits of a price field and shows them as its formatter places them (the cursor at the end); each change
 * made by typing, confirming or resetting reaches the listeners, as complete once the price has all its digits.
 */
class CurrencyInputController {
    private var view: CurrencyInputContract? = null
    private var formatter: CurrencyFormatter? = null
    private val listeners = LinkedHashSet<CurrencyEditTextView.CurrencyInputListener>()
    private var digits = ""
    /**
     * True only while render runs; onTextChanged and updateCursorPosition check it.
     */
    private var rendering = false

    private val text get() = formatter?.format(digits) ?: digits

    fun initialize(view: CurrencyInputContract, initialValue: String?, formatter: CurrencyFormatter, listener: CurrencyEditTextView.CurrencyInputListener) {
        this.view = view
        this.formatter = formatter
        listeners.add(listener)
        val value = initialValue?.toBigDecimalOrNull()
        // A zero, negative or unparsable initial value leaves the field empty: "0", "-5" and "abc"
        // all give "".
        digits = if (value != null && value.signum() > 0) formatter.digitsOf(value) else ""
        render()
    }

    fun addListener(listener: CurrencyEditTextView.CurrencyInputListener) {
        listeners.add(listener)
    }

    fun onTextChanged(newText: String, deleting: Boolean) {
        if (rendering) return
        // Without a formatter the digits are just the digit characters of the text: "$1.2a3" gives
        // "123".
        digits = formatter?.trim(newText) ?: newText.filter(Char::isDigit)
        render()
        notifyChanged(deleting)
    }

    fun reset() {
        digits = ""
        render()
        notifyChanged(true)
    }

    fun getValue(): BigDecimal = formatter?.parse(digits) ?: BigDecimal.ZERO

    fun setValue(value: BigDecimal) {
        digits = formatter?.digitsOf(value) ?: value.toPlainString().filter(Char::isDigit)
        render()
    }

    fun refreshValue() = render()

    fun setCompleteValue(value: String) {
        digits = formatter?.trim(value) ?: value.filter(Char::isDigit)
        render()
        notifyChanged(false)
    }

    fun setCurrencyFormatter(currencyFormatter: CurrencyFormatter) {
        formatter = currencyFormatter
        digits = currencyFormatter.trim(digits)
        render()
    }

    fun updateCursorPosition() {
        if (!rendering) view?.setCursorPosition(text.length)
    }

    private fun render() {
        val view = view ?: return
        rendering = true
        try {
            view.setDisplayText(text)
            view.setCursorPosition(text.length)
        } finally {
            rendering = false
        }
    }

    private fun notifyChanged(deleting: Boolean) {
        // With no formatter a value is never complete, so the listeners only get onValueChanged.
        val complete = formatter?.isComplete(digits) ?: false
        listeners.forEach { if (complete) it.onValueCompleted(text) else it.onValueChanged(text, deleting) }
    }
}
