package com.solbetor.mobile.station.ui.details

import android.view.View
import android.widget.LinearLayout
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

/** The details screen's banner ad: asked for once the station loads; the ad service has no ad, so the section stays hidden. */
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
}
