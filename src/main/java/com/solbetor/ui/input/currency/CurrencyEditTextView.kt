/*
 * Provides an EditText for entering money amounts; parsing, formatting and value state all live in
 * a CurrencyInputController. Each edit goes from the TextWatcher to the controller, with a flag
 * saying whether characters were removed. The controller writes back through the
 * CurrencyInputContract methods to set the text, move the cursor and attach or detach the watcher.
 * The watcher is also attached while the view is in a window and removed when the view leaves it.
 */
package com.solbetor.ui.input.currency

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.solbetor.mobile.common.utils.TypefaceUtils
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import unnamed.CurrencyFormatter

/**
 * A currency edit text view
 *
 */
class CurrencyEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    locale: Locale? = null,
    currency: Currency? = null,
) : AppCompatEditText(context, attrs), CurrencyInputContract {

    /**
     * Holds the amount. Every value method on this view delegates to it, and initialize passes
     * this view to it as the contract.
     */
    private val controller = CurrencyInputController()

    private val textWatcher: TextWatcher = object : TextWatcher {
        // Set in beforeTextChanged and read in afterTextChanged for the same edit.
        private var isDeleting = false

        override fun afterTextChanged(editable: Editable) {
            controller.onTextChanged(editable.toString(), isDeleting)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // True when the edit replaces more characters than it inserts. A backspace over one
            // digit has count 1 and after 0, so the flag is true. Typing a digit has count 0 and
            // after 1, so the flag is false.
            isDeleting = after < count
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    init {
        // Sets the input type to a decimal number, replacing the input type set by the
        // attributes.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        TypefaceUtils.applyTypeface(this, context, attrs, 0)
    }

    override fun detachWatcher() {
        removeTextChangedListener(textWatcher)
    }

    override fun setDisplayText(text: String?) {
        setText(text)
    }

    override fun attachWatcher() {
        addTextChangedListener(textWatcher)
    }

    fun addListener(listener: CurrencyInputListener) {
        controller.addListener(listener)
    }

    fun reset() {
        controller.reset()
    }

    fun initialize(initialValue: String?, currencyFormatter: CurrencyFormatter, listener: CurrencyInputListener) {
        controller.initialize(this, initialValue, currencyFormatter, listener)
    }

    fun getTextHint(): String? { return hint?.toString() }

    fun getValue(): BigDecimal {
        return controller.getValue()
    }

    fun setValue(value: BigDecimal) {
        controller.setValue(value)
    }

    fun refreshValue() {
        controller.refreshValue()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(textWatcher)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // May be called by the super constructor before the controller is assigned
        controller?.updateCursorPosition()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = super.onTouchEvent(event)
        // A tap can move the cursor, so the controller gets a chance to reposition it after the
        // touch has been handled.
        controller?.updateCursorPosition()
        return result
    }

    fun setCompleteValue(value: String) {
        controller.setCompleteValue(value)
    }

    fun setCurrencyFormatter(currencyFormatter: CurrencyFormatter) {
        controller.setCurrencyFormatter(currencyFormatter)
    }

    /**
     * Clamps the position to the end of the text. Asking for 7 in a 4-character text selects
     * position 4, and a null text counts as length 0.
     */
    override fun setCursorPosition(cursorPosition: Int) {
        if (cursorPosition < (text?.length ?: 0)) {
            setSelection(cursorPosition)
        } else {
            setSelection(text?.length ?: 0)
        }
    }

    /**
     * Callbacks that are registered through addListener or initialize and handed to the
     * controller.
     */
    interface CurrencyInputListener {
        fun onFocusLost()
        fun onValueChanged(value: String, deleting: Boolean)
        fun onValueCompleted(value: String)
    }
}
