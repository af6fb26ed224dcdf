/*
 * Stores a one-trend JSON array in the data manager delegate, adds the trends card to a bare
 * activity and checks that its pager shows that area with a rising-price description. It then
 * replaces the stored string with two trends and checks that refresh rebuilds the pager from it.
 */
package gbis.gbandroid.ui.home.sections.trends

import android.app.Activity
import android.os.Looper
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older home's trends card: added among the cards it shows the trends init stored, a refresh shows new ones. */
@RunWith(RobolectricTestRunner::class)
class OldTrendsHomeSectionTest {
    /**
     * Builds one trend object as JSON, varying only the area name and the trend sign; 1 is
     * expected to read as rising.
     */
    private fun trend(area: String, trend: Int) = """{"AreaName":"$area","Country":"CA","Today":1.459,"TodayLow":1.399,"Trend":$trend}"""

    /**
     * Reads the area name from the pager's i-th child view.
     */
    private fun ViewPager.card(i: Int) = getChildAt(i).findViewById<TextView>(R.id.component_trends_geoview_name).text.toString()

    @Test
    fun addedItShowsTheStoredTrendsAndARefreshTheNewOnes() {
        val trends = ServiceLocator.get().dataManagerDelegate
        trends.priceTrends = "[${trend("Toronto", 1)}]"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val section = TrendsHomeSection(activity)
        activity.setContentView(section)

        section.onAdded()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = section.findViewById<ViewPager>(R.id.home_trends_section_pager)
        assertEquals(1, pager.adapter!!.count)
        assertEquals("Toronto", pager.card(0))
        assertEquals("Prices rising", pager.getChildAt(0).findViewById<ImageView>(R.id.component_trends_geoview_trending_image).contentDescription)

        // The new list is stored before refresh, so refresh reads the string again; Ottawa, listed
        // first, becomes page 0.
        trends.priceTrends = "[${trend("Ottawa", -1)}, ${trend("Toronto", 1)}]"
        section.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.adapter!!.count)
        assertEquals("Ottawa", pager.card(0))
    }
}
