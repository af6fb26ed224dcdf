/*
 * Opens MainActivity under Robolectric and waits until its backstack reaches the home tag. With
 * the app's own delegate, the slot stays hidden and empty and the crash reporter logs an invalid
 * pair. Given a delegate that returns a unit path, a presenter attaches one banner on home, does
 * not repeat the request on refresh, and drops the banner once the main looper's clock runs the
 * delayed request into a no-fill.
 */
package com.solbetor.mobile.ads.floating

import android.content.Intent
import android.view.View
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.LogCrashReporter
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.Ad
import com.solbetor.mobile.common.feature.AnchorAdStopRefreshFeature
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import servers.LocalWebServices
import servers.waitFor
import unnamed.GbAnalyticsDelegate

/** The floating ad at the bottom of the main screen; the ad network is a stand-in that never fills a request. */
@RunWith(RobolectricTestRunner::class)
class FloatingAdViewTest {
    @get:Rule
    val services = LocalWebServices()

    private fun openHome(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The home tag is reached after setup returns, so the test polls instead of asserting at
        // once.
        waitFor { activity.backstack.currentTag == MainTags.HOME.tag }
        return activity
    }

    @Test
    fun noAdUnitIsConfiguredSoNothingIsAskedFor() {
        val activity = openHome()
        val slot = activity.findViewById<FloatingAdView>(R.id.floating_ad)
        assertEquals(View.GONE, slot.visibility)
        assertEquals(0, slot.childCount)
        // The crash reporter's log line is the only trace left when no ad unit is configured.
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").any { it.msg == "Invalid ad pair" })
    }

    @Test
    fun aHomeUnitIsAskedForOnceAndItsNoFillClearsTheSlot() {
        val activity = openHome()
        val slot = activity.findViewById<FloatingAdView>(R.id.floating_ad)
        // Ad units as a configuration would give them.
        val units = object : DataManagerDelegate by ServiceLocator.get().dataManagerDelegate {
            override fun getAd(slot: String) = Ad(0, "/units/$slot")
        }
        val presenter = FloatingAdPresenter(slot, units, LogCrashReporter(), LocationManagerDelegate(activity), EventBusDelegate(),
            activity.backstack, AnchorAdStopRefreshFeature.getFeature(), GbAnalyticsDelegate(), activity)
        // Clears earlier logs so the analytics check below sees only lines from this presenter.
        ShadowLog.clear()
        presenter.onTagSelected(MainTags.HOME.tag)
        // Leaving the start: the banner is attached, hidden, its request delayed; the same pair is not asked for again.
        assertEquals(1, slot.childCount)
        assertEquals(View.GONE, slot.visibility)
        // Refreshing with the same pair still leaves a single banner, so no second request is
        // made.
        presenter.refresh()
        assertEquals(1, slot.childCount)

        // Advances the main looper's clock by 500 ms, which runs the delayed request; its no-fill
        // answer removes the banner.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(0, slot.childCount)
        assertEquals(View.GONE, slot.visibility)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("home_ad_performance home_ad_failed=") })
    }
}
