/*
 * Exercises the main presenter through a real MainActivity opened with openMainScreen. It covers
 * sticky EventBus events for bottom-bar badges and instant-win updates, activity results, the
 * drawer's coach mark, the root quote row, attribution params and search submission. Assertions
 * read the activity's delegates (data manager, drives, station list query) to see what the
 * presenter stored. Sticky events stay on the default bus across tests, so clearBus removes them
 * after each one.
 */
package com.solbetor.mobile.main.ui

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.entities.responses.BottomBarNotification
import com.solbetor.mobile.common.entities.responses.BottomBarNotificationBadge
import com.solbetor.mobile.common.entities.responses.BottomBarNotificationTab
import com.solbetor.mobile.common.events.BottomBarNotificationsEvent
import com.solbetor.mobile.common.events.InstantWinRefreshEvent
import com.solbetor.mobile.common.events.InstantWinUpdateEvent
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import com.solbetor.mobile.main.ui.drawer.CoachMarkType
import gbis.gbandroid.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The main screen's presenter as MainActivity joins it: bus events, results, the drawer, the search box. */
@RunWith(RobolectricTestRunner::class)
class MainPresenterTest {
    // The Savings tab the savings result opens asks the loyalty service (whose API takes the host set here)
    @get:org.junit.Rule val services = servers.LocalWebServices()

    private fun open() = openMainScreen()

    /**
     * Builds a notification that has only a tab badge ("3" with its two colours) and the given
     * timestamp; every other field is null.
     */
    private fun notification(timestamp: Long) =
        BottomBarNotification(null, BottomBarNotificationTab(BottomBarNotificationBadge("3", "#FFFFFF", "#FF0000")), null, null)
            .apply { setTimestamp(timestamp) }

    /**
     * Without this, a subscriber registering in a later test would receive this test's sticky
     * events as soon as it registers.
     */
    @After
    fun clearBus() = EventBus.getDefault().removeAllStickyEvents()

    @Test
    fun badgesNewerThanTheLastShownAreShownOnce() {
        val activity = open()
        // The assertion follows the post with no looper idle, so it needs the subscriber to have
        // run during postSticky.
        EventBus.getDefault().postSticky(BottomBarNotificationsEvent(notification(2000L)))
        // Nothing had been shown yet, so the 2000 badge is shown and its time is saved.
        assertEquals(2000L, activity.dataManagerDelegate.getLastNotificationTimestamp())
        // An older notification is kept by the view model but not shown: the last shown time stays.
        EventBus.getDefault().postSticky(BottomBarNotificationsEvent(notification(1000L)))
        assertEquals(2000L, activity.dataManagerDelegate.getLastNotificationTimestamp())
    }

    @Test
    fun savingsResultOpensTheSavingsTab() {
        val activity = open()
        // Request code 0 with result code 1462 and no data routes to the Savings tab.
        activity.presenter.onActivityResult(0, 1462, null)
        assertEquals("Savings", activity.backstack.currentTag)
        // Any other result code does nothing.
        activity.presenter.onActivityResult(0, 1, null)
        assertEquals("Savings", activity.backstack.currentTag)
    }

    @Test
    fun firstDrawerOpenShowsTheSignedOutCoachMarkOnce() {
        val activity = open()
        val type = CoachMarkType.NON_LOGGED_IN.ordinal
        // Precondition: a fresh install still wants the signed-out coach mark, which is keyed by
        // the enum's ordinal.
        assertTrue(activity.dataManagerDelegate.shouldShowCoachmark(type))
        activity.openDrawer()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
        // Opening the drawer records the coach mark as shown, so it does not come back.
        assertFalse(activity.dataManagerDelegate.shouldShowCoachmark(type))
    }

    @Test
    fun rootQuoteShowsItsDrawerRow() {
        val activity = open()
        // The root quote row stays hidden until openRootQuote is given a URL.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.settingsRootQuote).visibility)
        activity.openRootQuote("https://quote.example/r")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.settingsRootQuote).visibility)
    }

    @Test
    fun attributionOverwritesAdAndAdSetAndKeepsTheRest() {
        val activity = open()
        // Seeds an existing af_ad value and an unrelated key.
        activity.drivesDelegate.setAttributionParams(mapOf("af_ad" to "old", "media_source" to "search"))
        activity.presenter.saveAttribution("spring", "drivers")
        // The first argument overwrites af_ad ("old" becomes "spring"), the second adds af_adset
        // "drivers", and media_source "search" is left as it was.
        assertEquals(mapOf("af_ad" to "spring", "af_adset" to "drivers", "media_source" to "search"),
            activity.drivesDelegate.getAttributionParams())
    }

    @Test
    fun instantWinUpdateClearsTheStoredContestAndAsksForARefresh() {
        val activity = open()
        activity.dataManagerDelegate.saveContest(WsInstantWinContest(7, "Sponsor", "A prize", 1, "", listOf(1), null, 10))
        EventBus.getDefault().postSticky(InstantWinUpdateEvent())
        // The update both clears the stored contest and posts a sticky InstantWinRefreshEvent.
        assertNull(activity.dataManagerDelegate.getInstantWinContest())
        assertNotNull(EventBus.getDefault().getStickyEvent(InstantWinRefreshEvent::class.java))
    }

    @Test
    fun blankSearchSendsNoQuery() {
        val activity = open()
        val before = activity.stationListQueryServiceDelegate.getSearch()
        // A query made only of a space, a tab and a newline counts as blank, so the search stays
        // as it was before.
        activity.presenter.submitSearch(" \t\n", SearchTrigger.AUTOMATED)
        assertEquals(before, activity.stationListQueryServiceDelegate.getSearch())
    }
}
