package com.solbetor.mobile.ads.floating

import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.LogCrashReporter
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.Ad
import com.solbetor.mobile.common.feature.AnchorAdStopRefreshFeature
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.MainActivity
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
import unnamed.AdsIds
import unnamed.GbAnalyticsDelegate

/** The three-slot floating ad container on the main screen: each tab's slot asks the local ad service for its ad. */
@RunWith(RobolectricTestRunner::class)
class FloatingAdContainerViewTest {
    @get:Rule
    val services = LocalWebServices()

    private lateinit var activity: MainActivity
    private lateinit var container: FloatingAdContainerView
    private val top get() = container.findViewById<FloatingAdView>(AdsIds.topFloatingAd)
    private val middle get() = container.findViewById<FloatingAdView>(AdsIds.middleFloatingAd)

    /** The container on the home tab, its slots with the ad units a configuration would give them (none here). */
    private fun openHome() {
        val app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        waitFor { activity.backstack.currentTag == MainTags.HOME.tag }
        container = FloatingAdContainerView(activity)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(container)
        val units = object : DataManagerDelegate by ServiceLocator.get().dataManagerDelegate {
            override fun getAd(slot: String) = Ad(0, "/units/$slot")
        }
        listOf(AdsIds.topFloatingAd, AdsIds.middleFloatingAd, AdsIds.bottomFloatingAd).map { container.findViewById<FloatingAdView>(it) }
            .forEach {
                it.presenter = FloatingAdPresenter(it, units, LogCrashReporter(), LocationManagerDelegate(activity), EventBusDelegate(),
                    activity.backstack, AnchorAdStopRefreshFeature.getFeature(), GbAnalyticsDelegate(), activity)
            }
    }

    /** The text of the ad a slot shows (the stand-in's creative is a text view inside the banner). */
    private fun creative(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { creative(view.getChildAt(it)) }
        else -> null
    }

    /** The slot's ad request waits half a second after the start screen, then the ad service answers. */
    private fun answered(slot: FloatingAdView) {
        waitFor { slot.childCount == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun idle() {
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theStationListsSlotShowsItsAdAndTheHomesNoFillStaysHidden() {
        openHome()
        container.startAds()
        // The home's slot asks for the home anchor (the local service has none: no fill, the slot empties).
        answered(top)
        waitFor { top.childCount == 0 }
        assertEquals(View.GONE, top.visibility)

        activity.showFindGasTab()
        answered(middle)
        waitFor { creative(middle) == "Fill up and win a car wash" }
        assertEquals(View.VISIBLE, middle.visibility)
        assertEquals(View.GONE, top.visibility)
    }

    @Test
    fun pausedTheTabsAreNotFollowedResumedTheCurrentSlotAsksAndStoppedNothingMore() {
        openHome()
        container.startAds()
        answered(top)
        waitFor { top.childCount == 0 }
        container.pausePresenter()
        activity.showFindGasTab()
        idle()
        assertEquals(0, middle.childCount)

        container.resumePresenter()
        answered(middle)
        waitFor { creative(middle) == "Fill up and win a car wash" }

        container.stopPresenter()
        activity.showHomeTab()
        idle()
        assertEquals(0, top.childCount)
    }
}
