package gbis.gbandroid.ui.home

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import gbis.gbandroid.R
import gbis.gbandroid.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The older home: a guest without the location sees its cards at once, the challenges card asking for the location. */
@RunWith(RobolectricTestRunner::class)
class HomeControllerTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun aGuestWithoutTheLocationSeesTheCards() {
        ServiceLocator.get().dataManagerDelegate.priceTrends = """[{"AreaName":"Toronto","Country":"CA","Today":1.459,"TodayLow":1.399,"Trend":1}]"""
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        waitFor { activity.findViewById<View>(R.id.home_screen_trends_card) != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_screen_challenges_card).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.old18_challenge_no_location).visibility)
        val trends = activity.findViewById<ViewPager>(R.id.home_trends_section_pager)
        assertEquals(1, trends.adapter!!.count)
        assertEquals("Toronto", trends.getChildAt(0).findViewById<TextView>(R.id.component_trends_geoview_name).text.toString())
    }
}
