package com.solbetor.mobile.station.ui.details

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.waitFor

/** The details screen's banner ad: asked for once the station loads, for the ad unit of the config's details placement. */
@RunWith(RobolectricTestRunner::class)
class DetailsBannerAdTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun aBannerWithoutAnAdStaysHidden() {
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), 101, 1, false, false)
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        val container = details.findViewById<LinearLayout>(R.id.details_ad_container)
        // the station loaded, the banner asked for; no fill empties the container and keeps it hidden
        waitFor { container.childCount == 0 }
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun theConfigsDetailsPlacementShowsItsAd() {
        // the app started from its launcher keeps the config's ads part; a station's details then ask for its ad unit
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        waitFor { main.backstack.currentTag == "Home" }
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java, StationDetailsActivity.newInstance(app, 102, 1, false, false)).setup().get()
        val container = details.findViewById<LinearLayout>(R.id.details_ad_container)
        waitFor { container.visibility == View.VISIBLE }
        val banner = details.findViewById<ViewGroup>(R.id.details_ad_placeholder).getChildAt(0) as ViewGroup
        assertEquals("Wiper blades 20% off", (banner.getChildAt(0) as TextView).text.toString())
    }
}
