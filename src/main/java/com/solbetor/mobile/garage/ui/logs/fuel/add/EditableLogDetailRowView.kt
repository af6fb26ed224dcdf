/*
 * Turns the base detail row into an editable one, built from the editable row layout, whose value
 * cell is an EditText. The init block sets that EditText's text size in pixels and its hint colour
 * from the values it reads. setHint switches to the no-value colour and hides the unit label.
 * setRowValue switches to the value colour and shows the unit label again.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.TextView
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.LayoutIds3
import unnamed.ViewIds3

open class EditableLogDetailRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LogDetailRowView(context, attrs, defStyle) {

    override fun getLayoutId() = LayoutIds3.editable_log_details_row_view

    /**
     * The nullable cast lets styling be skipped when the cached value view is null, while the
     * editText getter below casts without the question mark and would throw.
     */
    init {
        (getCachedView(ViewIds3.log_row_value) as EditText?)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize)
        (getCachedView(ViewIds3.log_row_value) as EditText?)?.setHintTextColor(hintTextColor)
    }

    /**
     * Clearing the text leaves the unit label as it was, and only setHint hides it.
     */
    override fun resetValue() {
        editText.text = null
        applyNoValueColor()
    }

    fun setUnit(unit: String) {
        val unitTextView = getCachedView(ViewIds3.log_row_unit) as TextView
        unitTextView.text = unit
    }

    fun setError(message: String) {
        editText.error = message
    }

    override fun setHint(hint: String) {
        editText.hint = hint
        applyNoValueColor()
        ViewUtils.hide(getCachedView(ViewIds3.log_row_unit) as TextView)
    }

    override fun setRowValue(value: String) {
        editText.setText(value)
        applyValueColor()
        ViewUtils.show(getCachedView(ViewIds3.log_row_unit) as TextView)
    }

    internal open val editText: EditText
        get() = getCachedView(ViewIds3.log_row_value) as EditText
}
