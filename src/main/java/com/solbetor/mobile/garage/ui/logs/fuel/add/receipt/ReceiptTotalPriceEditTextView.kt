/*
 * Wraps a currency input for a receipt's total price and relays its edits and focus changes to a
 * ValueListener. Value changes reach that listener from two sources: the text watcher, which sends
 * the text with dollar signs removed, and the currency view's CurrencyInputListener callback,
 * which sends its value unchanged. setValue turns any string into a BigDecimal for the field, and
 * onDestroy detaches the listener, the watcher and the focus listener.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add.receipt

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.toNumberString
import com.solbetor.ui.input.currency.CurrencyEditTextView
import java.math.BigDecimal
import unnamed.CurrencyInputOptions
import unnamed.LayoutIds
import unnamed.ViewIds

class ReceiptTotalPriceEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), Destroyable, View.OnFocusChangeListener, CurrencyEditTextView.CurrencyInputListener {
    interface ValueListener {
        fun onValueChanged(value: String?)
        fun onFocusChanged(hasFocus: Boolean)
    }

    private var listener: ValueListener? = null
    private val currencyEditTextView: CurrencyEditTextView
        get() = findViewById(ViewIds.currencyEditTextView)
    private val textWatcher = object: TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            val value = s?.toString().orEmpty()
            listener?.onValueChanged(value.replace("$", ""))
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }


    /**
     * The listener is still null here, so the closing setValue only turns the inflated text into a
     * number, zero when none is found, without notifying anyone.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.receipt_total_price_edit_text, this, true)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        currencyEditTextView.initialize(null, CurrencyInputOptions(7), this)
        currencyEditTextView.onFocusChangeListener = this
        currencyEditTextView.addTextChangedListener(textWatcher)
        setValue(currencyEditTextView.text.toString())
    }

    override fun onValueChanged(value: String, isInitialValue: Boolean) {
        listener?.onValueChanged(value)
    }

    override fun onValueCompleted(value: String) {

    }

    override fun onFocusLost() {

    }

    /**
     * Places the caret after the last character, so text of length 6 puts it at 6, and raises the
     * view's elevation to 10. The watcher is detached across both of those steps.
     */
    fun focusAmountField() {
        currencyEditTextView.requestFocus()
        val currentLength = currencyEditTextView.text.toString().length
        currencyEditTextView.removeTextChangedListener(textWatcher)
        currencyEditTextView.setSelection(currentLength)
        ViewCompat.setElevation(this, 10f)
        currencyEditTextView.addTextChangedListener(textWatcher)
    }

    fun setListener(listener: ValueListener) {
        this.listener = listener
    }

    override fun onDestroy() {
        listener = null
        currencyEditTextView.removeTextChangedListener(textWatcher)
        currencyEditTextView.onFocusChangeListener = null
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        listener?.onFocusChanged(hasFocus)
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        currencyEditTextView.setOnEditorActionListener(listener)
    }

    /**
     * Null or blank output from toNumberString becomes zero. Any other output goes to
     * BigDecimal(String), which throws NumberFormatException if it is not a valid decimal.
     */
    fun setValue(value: String) {
        val numericTextValue = value.toNumberString()
        if (numericTextValue.isNullOrBlank())
            currencyEditTextView.setValue(BigDecimal.ZERO)
        else
            currencyEditTextView.setValue(BigDecimal(numericTextValue))
    }
}
