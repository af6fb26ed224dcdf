/*
 * Tests that the home price-trends pager makes one page per trend and formats each page by its
 * country. The trends are parsed from JSON with Gson into the service's response type and set on a
 * HomePriceTrends created in a plain activity. Each page is then built by calling the adapter's
 * instantiateItem directly.
 */
package gbis.gbandroid.ui

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend
import gbis.gbandroid.R
import gbis.gbandroid.ui.home.HomePriceTrends
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomePriceTrendsTest {
    private fun trend(json: String) = Gson().fromJson(json, WsPriceTrend::class.java)

    @Test
    fun eachTrendIsAPageWithItsCountrysPriceFormat() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = HomePriceTrends(activity)
        pager.setTrends(listOf(
            trend("""{"Country":"US","Today":3.459,"AreaName":"Boston","TodayLow":3.199,"Trend":-1}"""),
            trend("""{"Country":"CA","Today":145.9,"AreaName":"Toronto","TodayLow":0,"Trend":1}""")))
        val adapter = pager.adapter!!
        assertEquals(2, adapter.count)
        assertEquals("Boston", adapter.getPageTitle(0))

        // instantiateItem adds the view for a position to the pager and returns it, so the page's
        // fields can be searched.
        val us = adapter.instantiateItem(pager, 0) as View
        // US prices get a dollar prefix and two decimals: TodayLow 3.199 shows as $3.20 and Today
        // 3.459 as $3.46.
        assertEquals("$3.20", us.findViewById<TextView>(R.id.component_home_trend_lowest_price).text.toString())
        assertEquals("$3.46", us.findViewById<TextView>(R.id.component_home_trend_average_price).text.toString())
        // The Trend value sets an image on the current-trend view.
        assertNotNull(us.findViewById<ImageView>(R.id.component_home_trend_current_trend).drawable)

        // a lowest price of 0 hides its row; Canada's prices have one decimal and no prefix
        val ca = adapter.instantiateItem(pager, 1) as View
        assertEquals(View.GONE, ca.findViewById<View>(R.id.component_home_trend_lowest_price_layout).visibility)
        assertEquals("145.9", ca.findViewById<TextView>(R.id.component_home_trend_average_price).text.toString())
    }
}
