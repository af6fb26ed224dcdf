package com.solbetor.mobile.home.ui.ads

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.Ad
import com.solbetor.mobile.main.ui.openMainScreen
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The home feed's two ad cards on the main screen's home tab: the ad network is the stand-in asking the local ad service. */
@RunWith(RobolectricTestRunner::class)
class AdContainerTest {
    @get:Rule val services = servers.LocalWebServices()

    /** The ad units a configuration would give the two home origins (none are configured in this build). */
    private val units by lazy {
        object : DataManagerDelegate by ServiceLocator.get().dataManagerDelegate {
            override fun getAd(origin: Int) = Ad(origin, if (origin == 6) "/units/HomeDirect" else "/units/HomeProgrammatic")
        }
    }

    private fun AdContainer.adText() =
        ((findViewById<ViewGroup>(R.id.home_ad_loading_container).getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString()

    @Test
    fun failedCardsHideAndOnlyTheProgrammaticOneIsAskedAgainOnRefresh() {
        val activity = openMainScreen()
        ShadowLooper.idleMainLooper()
        val direct = activity.findViewById<AdContainer>(R.id.home_screen_ad_direct_card)
        val programmatic = activity.findViewById<AdContainer>(R.id.home_screen_ad_programmatic_card)
        // No ad units here: both asked for on arriving home, no fill, both hidden.
        assertTrue(direct.hasAdFailed() && programmatic.hasAdFailed())
        assertEquals(View.GONE, direct.visibility)
        assertEquals(View.GONE, programmatic.visibility)

        // With units, the home's refresh asks again for the programmatic ad only; it shows, and its load timeout is off.
        direct.adRepository = units
        programmatic.adRepository = units
        activity.refreshContent()
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, programmatic.visibility)
        assertEquals("Tires: buy three, get one free", programmatic.adText())
        assertEquals(View.GONE, direct.visibility)
    }

    @Test
    fun theDirectCardShowsOnceItsAdHasCome() {
        val activity = openMainScreen()
        ShadowLooper.idleMainLooper()
        val direct = activity.findViewById<AdContainer>(R.id.home_screen_ad_direct_card)
        direct.adRepository = units
        direct.setDidAdFail(false)
        activity.showHomeTab()
        // hidden until the ad has come
        assertEquals(View.GONE, direct.visibility)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, direct.visibility)
        assertEquals("Oil change \$10 off this week", direct.adText())
        // Back home: the ad asked for again replaces the one shown.
        activity.showHomeTab()
        ShadowLooper.idleMainLooper()
        assertEquals(1, direct.findViewById<ViewGroup>(R.id.home_ad_loading_container).childCount)
    }
}
