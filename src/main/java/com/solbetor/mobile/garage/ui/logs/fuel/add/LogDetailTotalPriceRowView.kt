/*
 * Shows a fuel log's total price in a currency row and reports it through PriceListener. Typing
 * passes through a text watcher that strips dollar signs, formats the price for the default
 * locale, notifies the listener and recolors the row by whether the amount is zero. Touches are
 * consumed and only reported as taps, and onDestroy detaches the listener and the watcher.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import unnamed.Destroyable
import com.solbetor.mobile.common.utils.PriceComparators
import com.solbetor.mobile.common.utils.toNumberString
import com.solbetor.ui.input.currency.CurrencyEditTextView
import java.math.BigDecimal
import java.util.Locale
import unnamed.LayoutIds
import unnamed.ViewIds

class LogDetailTotalPriceRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : EditableLogDetailRowView(context, attrs, defStyleAttr), Destroyable {
    interface PriceListener {
        fun onPriceFieldTapped()
        fun onPriceChanged(price: String)
    }

    private var listener: PriceListener? = null
    /**
     * Looked up with findViewById on every access rather than cached, so it only resolves once the
     * row's layout holds that id.
     */
    private val totalPriceEditText: CurrencyEditTextView
        get() = findViewById(ViewIds.totalPriceEditText)
    private val textWatcher = object: TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            val value = s?.toString().orEmpty()
            val formattedValue = PriceComparators.formatPrice(value.replace("$",""), Locale.getDefault())
            listener?.onPriceChanged(formattedValue)
            // Color follows the parsed amount, not the text: a zero amount gets the no-value color
            // even when the field shows text.
            if (totalPriceEditText.getValue().toDouble() != BigDecimal.ZERO.toDouble()){
                applyValueColor()
            }else{
                applyNoValueColor()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    init {
        totalPriceEditText.addTextChangedListener(textWatcher)
        totalPriceEditText.setValue(BigDecimal.ZERO)
        // Returning true consumes every touch, so the field's own touch handling does not run;
        // only ACTION_UP is passed on, as onPriceFieldTapped.
        totalPriceEditText.setOnTouchListener { _, event ->
            when(event.action) {
                MotionEvent.ACTION_UP -> listener?.onPriceFieldTapped()
            }
            true
        }
        totalPriceEditText.setHintTextColor(hintTextColor)
    }

    override fun resetValue() {
        super.resetValue()
        totalPriceEditText.setValue(BigDecimal.ZERO)
    }

    override val editText: EditText
        get() = totalPriceEditText

    override fun getLayoutId() = LayoutIds.log_detail_total_price_row

    /**
     * The touch listener set in init is not cleared here.
     */
    override fun onDestroy() {
        listener = null
        totalPriceEditText.removeTextChangedListener(textWatcher)
        totalPriceEditText.onFocusChangeListener = null
    }

    fun setListener(listener: PriceListener?) {
        this.listener = listener
    }

    override fun setRowValue(value: String) {
        super.setRowValue(value)
        val numericTextValue = value.toNumberString()
        // Null or blank output from toNumberString falls back to zero.
        if (numericTextValue.isNullOrBlank())
            totalPriceEditText.setValue(BigDecimal.ZERO)
        else
            totalPriceEditText.setValue(BigDecimal(numericTextValue))

        // The color is chosen after setValue and by whether the raw string is empty, not by its
        // amount, so this choice stands even where the watcher picked the other color during
        // setValue.
        if (value.isNotEmpty()) {
            applyValueColor()
        } else {
            applyNoValueColor()
        }
    }
}
