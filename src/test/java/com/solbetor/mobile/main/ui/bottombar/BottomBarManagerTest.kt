/*
 * Tests the main screen's bottom bar: its tabs after init, taps routing to backstack tags, a deep
 * link selecting its tab, and the savings badge that counts wallet features the user has not yet
 * dismissed. Before each test, onboarded() marks onboarding as complete on the data manager
 * delegate. Each test then opens MainActivity through openMainScreen, so init has finished before
 * the bar is read.
 */
package com.solbetor.mobile.main.ui.bottombar

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import io.solbetor.webservices.model.Features
import io.solbetor.webservices.model.WalletStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BottomBarManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A returning member's device: onboarding gone through. */
    @org.junit.Before
    fun onboarded() = com.solbetor.mobile.common.di.AppComponent.getInstance().dataManagerDelegate.setOnboardingComplete(true)

    private fun open(intent: Intent = Intent(app, MainActivity::class.java)) = com.solbetor.mobile.main.ui.openMainScreen(intent)

    /**
     * navigation is nullable, so this fails with a NullPointerException if the bar was never set
     * up.
     */
    private fun MainActivity.titles() = (0 until navigation!!.itemsCount).map { navigation!!.getItem(it).getTitle(this) }

    @Test
    fun afterInitTheBarShowsItsTabs() {
        val activity = open()
        assertEquals(View.VISIBLE, activity.navigation!!.visibility)
        // no wallet experiment and pay not enabled: the wallet (savings) tab is there
        assertEquals(listOf("Home", "Find Gas", "Win Gas", "Savings", "My Car"), activity.titles())
        // Index 0, Home, starts out selected.
        assertEquals(0, activity.navigation!!.currentItem)
    }

    @Test
    fun tappingATabRoutesToIt() {
        val activity = open()
        activity.navigation!!.setCurrentItem(1)
        assertEquals("FindGas", activity.backstack.currentTag)
        // Index 4, titled "My Car", routes to the tag "Drives" on the first tap.
        activity.navigation!!.setCurrentItem(4)
        assertEquals("Drives", activity.backstack.currentTag)
        // tapping the selected tab again opens the garage
        activity.navigation!!.setCurrentItem(4)
        assertEquals("Garage", activity.backstack.currentTag)
    }

    @Test
    fun aDeepLinkSelectsItsTab() {
        val activity = open(Intent(app, MainActivity::class.java).putExtra("deep_link_uri", "solbetor://findgas"))
        // The findgas link selects index 1.
        assertEquals(1, activity.navigation!!.currentItem)
    }

    @Test
    fun theSavingsBadgeCountsWalletTabsNotOpenedYet() {
        // "gasback" is already dismissed before the screen opens.
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putStringSet("dismissed_tabs", setOf("gasback")).commit()
        val activity = open()
        // Of the three features gasback, syw and offers, gasback is dismissed, so 2 remain for the
        // badge.
        activity.walletDataHolder.setWalletStatus(WalletStatus(features = Features(listOf("gasback", "syw", "offers"))))
        // The looper is idled so the holder's new status reaches the bar before the badge is read.
        ShadowLooper.idleMainLooper()
        // Position 3 is the Savings tab, and the badge's text view is the bottom navigation
        // library's own notification view.
        val badge = activity.navigation!!.getViewAtPosition(3)
            .findViewById<TextView>(com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification)
        assertEquals("2", badge.text.toString())
        // opening the savings tab dismisses them
        activity.navigation!!.setCurrentItem(3)
        // All three features are now dismissed. toSet() makes the check ignore order.
        assertEquals(listOf("gasback", "syw", "offers").toSet(), activity.dataManagerDelegate.dismissedTabs.toSet())
    }
}
