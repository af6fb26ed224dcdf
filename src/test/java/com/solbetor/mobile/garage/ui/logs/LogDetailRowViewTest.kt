/*
 * Checks two custom detail rows built from one attribute set that carries a hint and two colours.
 * The read-only row shows the hint in the no-value colour until setRowValue is called, then shows
 * the value in the value colour. The editable row puts the hint on its EditText and keeps its unit
 * hidden until a value is set.
 */
package com.solbetor.mobile.garage.ui.logs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solbetor.mobile.garage.ui.logs.fuel.add.EditableLogDetailRowView
import com.solbetor.mobile.garage.ui.logs.fuel.add.LogDetailRowView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A log's detail rows: the hint stands until a value is given; an editable row shows its unit only with a value. */
@RunWith(RobolectricTestRunner::class)
class LogDetailRowViewTest {
    /**
     * buildAttributeSet supplies the attributes as if inflated from XML; the colours are written
     * as #RRGGBB, so they are read with full alpha, e.g. #9E9E9E becomes 0xFF9E9E9E.
     */
    private val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.hint, "Odometer")
        .addAttribute(R.attr.valueColor, "#FF0000").addAttribute(R.attr.noValueColor, "#9E9E9E").build()

    @Test
    fun theHintShowsInTheNoValueColourUntilAValueIsSet() {
        val row = LogDetailRowView(RuntimeEnvironment.getApplication(), attrs)
        val value = row.findViewById<TextView>(R.id.valueTextView)
        assertEquals("Odometer", value.text.toString())
        // 0xFF9E9E9E is a Long literal beyond Int range, so toInt() turns it into the signed Int
        // that currentTextColor returns.
        assertEquals(0xFF9E9E9E.toInt(), value.currentTextColor)

        row.setRowValue("12,000")
        assertEquals("12,000", value.text.toString())
        assertEquals(0xFFFF0000.toInt(), value.currentTextColor)
    }

    @Test
    fun anEditableRowShowsItsUnitOnlyWithAValue() {
        val row = EditableLogDetailRowView(RuntimeEnvironment.getApplication(), attrs)
        // The unit is set before any value, so this also shows that setting a unit alone does not
        // make it visible.
        row.setUnit("km")
        val unit = row.findViewById<TextView>(R.id.log_row_unit)
        assertEquals("Odometer", row.findViewById<EditText>(R.id.log_row_value).hint.toString())
        assertEquals(View.GONE, unit.visibility)

        // Setting a value both fills the EditText and turns the unit visible.
        row.setRowValue("12000")
        assertEquals(View.VISIBLE, unit.visibility)
        assertEquals("12000", row.findViewById<EditText>(R.id.log_row_value).text.toString())
    }
}
