/*
 * Each test builds a PriceText directly from the application context. The first test sets the
 * format and the ninth flag through setters, and the second sets the sizes and the margin through
 * a Robolectric attribute set.
 */
package gbis.gbandroid.ui

import android.view.View
import android.widget.TextView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.DecimalFormat

/** The older price view: a price in the format given with its ninth when asked for, "---" for none; its sizes by attribute. */
@RunWith(RobolectricTestRunner::class)
class PriceTextTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aPriceShowsInItsFormatWithTheNinthOnlyWhenAskedFor() {
        val view = PriceText(context).apply { setDecimalFormat(DecimalFormat("0.00")); setDisplayNineThing(true) }
        val price = view.findViewById<TextView>(R.id.pricetext_price)
        val nine = view.findViewById<View>(R.id.pricetext_nine)
        // 3.459 rounds to 3.46 in the 0.00 format, and with the flag on the ninth is shown.
        view.setPrice(3.459)
        assertEquals("3.46", price.text.toString())
        assertEquals(View.VISIBLE, nine.visibility)
        // Zero counts as no price, so the dashes show and the ninth is hidden.
        view.setPrice(0.0)
        assertEquals("---", price.text.toString())
        assertEquals(View.GONE, nine.visibility)
        // With the flag off, even a real price hides the ninth; 2.5 shows as 2.50.
        view.setDisplayNineThing(false)
        view.setPrice(2.5)
        assertEquals("2.50", price.text.toString())
        assertEquals(View.GONE, nine.visibility)
    }

    @Test
    fun itsSizesAndMarginComeFromItsAttributes() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.priceText1PriceSize, "30px")
            .addAttribute(R.attr.priceText2NineSize, "12px")
            .addAttribute(R.attr.priceText5NineTopMargin, "4px")
            .build()
        val view = PriceText(context, attrs)
        // A size given in px comes back unchanged from textSize.
        assertEquals(30f, view.findViewById<TextView>(R.id.pricetext_price).textSize)
        val nine = view.findViewById<TextView>(R.id.pricetext_nine)
        assertEquals(12f, nine.textSize)
        assertEquals(4, (nine.layoutParams as android.widget.LinearLayout.LayoutParams).topMargin)
        // The bottom margin is the top margin negated, so a top margin of 4px gives a bottom
        // margin of -4.
        assertEquals(-4, (nine.layoutParams as android.widget.LinearLayout.LayoutParams).bottomMargin)
    }
}
