/*
 * Checks the fuel log's total price row. A tap on its currency field, a down event then an up,
 * reaches the listener only as onPriceFieldTapped. setRowValue reports the price to onPriceChanged
 * with two decimals and no currency sign, while the field keeps the text exactly as given.
 */
package com.solbetor.mobile.garage.ui.logs

import android.os.SystemClock
import android.view.MotionEvent
import com.solbetor.mobile.garage.ui.logs.fuel.add.LogDetailTotalPriceRowView
import com.solbetor.ui.input.currency.CurrencyEditTextView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The fuel log's total price row: its field takes no typing, a tap asks for the price, a price set is reported to two decimals. */
@RunWith(RobolectricTestRunner::class)
class LogDetailTotalPriceRowViewTest {
    @Test
    fun aTapAsksForThePriceAndAPriceSetIsReportedToTwoDecimals() {
        val row = LogDetailTotalPriceRowView(RuntimeEnvironment.getApplication())
        // The list records the listener's callbacks in order, so one assertion checks both which
        // calls came and that nothing else did.
        val taps = mutableListOf<String>()
        row.setListener(object : LogDetailTotalPriceRowView.PriceListener {
            override fun onPriceFieldTapped() { taps.add("tap") }
            override fun onPriceChanged(price: String) { taps.add(price) }
        })
        val field = row.findViewById<CurrencyEditTextView>(R.id.totalPriceEditText)
        // Both events use the same uptime and point (5, 5), so the pair reads as one tap.
        val now = SystemClock.uptimeMillis()
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(listOf("tap"), taps)

        // "$42.5" is reported as "42.50": the sign is dropped and the amount padded to two
        // decimals.
        row.setRowValue("$42.5")
        assertEquals("42.50", taps.last())
        // The backslash keeps Kotlin from reading a string template; "$42.5" gives the same text,
        // since a digit cannot start a template name.
        assertEquals("\$42.5", field.text.toString())
    }
}
