package com.solbetor.mobile.ads.banners.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.ads.floating.FloatingAdPresenter
import com.solbetor.mobile.ads.floating.FloatingAdView
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.LogCrashReporter
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.Ad
import com.solbetor.mobile.common.feature.AnchorAdStopRefreshFeature
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.station.ui.map.openMapTab
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import servers.LocalWebServices
import unnamed.GbAnalyticsDelegate
import java.util.concurrent.TimeUnit

/** The banners the banner views make (the floating ad's here): the ad network is a stand-in that shows the local ad service's ad of a unit. */
@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @get:Rule
    val services = LocalWebServices()

    /** The main screen on its find-gas tab, its floating ad asked for with ad units as a configuration would give them. */
    private fun findGasAd(): FloatingAdView {
        val activity = openMapTab()
        activity.tabRoutingManager.showFindGasTab()
        val slot = activity.findViewById<FloatingAdView>(R.id.floating_ad)
        val units = object : DataManagerDelegate by ServiceLocator.get().dataManagerDelegate {
            override fun getAd(slot: String) = Ad(0, "/units/$slot")
        }
        FloatingAdPresenter(slot, units, LogCrashReporter(), LocationManagerDelegate(activity), EventBusDelegate(),
            activity.backstack, AnchorAdStopRefreshFeature.getFeature(), GbAnalyticsDelegate(), activity).onTagSelected(MainTags.FIND_GAS.tag)
        // the request goes out 500 ms after leaving the start
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        return slot
    }

    @Test
    fun theFindGasUnitsAdShowsInTheFloatingSlot() {
        val slot = findGasAd()
        assertEquals(View.VISIBLE, slot.visibility)
        val banner = slot.getChildAt(0) as ViewGroup
        assertEquals("Fill up and win a car wash", (banner.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun whileAdsAreHiddenForTheUserNoBannerIsMade() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putBoolean("hide_ads", true).commit()
        val slot = findGasAd()
        assertEquals(0, slot.childCount)
        assertEquals(View.GONE, slot.visibility)
    }
}
