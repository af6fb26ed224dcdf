package com.solbetor.ui.input.currency

/** The price field a CurrencyInputController drives. */
interface CurrencyInputContract {
    fun detachWatcher()

    fun attachWatcher()

    fun setDisplayText(text: String?)

    fun setCursorPosition(cursorPosition: Int)
}
