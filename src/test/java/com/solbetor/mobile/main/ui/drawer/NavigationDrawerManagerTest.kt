package com.solbetor.mobile.main.ui.drawer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.analytics.events.InboxEvent
import com.solbetor.mobile.analytics.events.PayEnrollStartEvent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.main.ui.openMainScreen
import com.urbanairship.UAirship
import gbis.gbandroid.R
import io.solbetor.webservices.model.AccountStatus
import io.solbetor.webservices.model.WalletStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import servers.startAndSignIn
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** The drawer's manager in the main screen: member state, inbox badge, the wallet section and its rows. */
@RunWith(RobolectricTestRunner::class)
class NavigationDrawerManagerTest {
    @get:Rule val services = servers.LocalWebServices()

    @Before
    fun clearLog() = MemoryAnalyticsLog.clear()

    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    private fun MainActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun inboxBadgeShowsTheCountUpToNinetyNine() {
        val activity = openMainScreen()
        val badge = activity.findViewById<ViewGroup>(R.id.inboxBadgeContainer)
        // The inbox's count manager fetches the inbox (off the main thread, then on it): nothing unread.
        val end = System.currentTimeMillis() + 2000
        while (activity.liveDataManager.unreadInboxCountLiveData().value == null && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper()
        assertEquals(0, activity.liveDataManager.unreadInboxCountLiveData().value)
        assertFalse(activity.visible(R.id.inboxBadgeContainer))
        activity.liveDataManager.unreadInboxCountLiveData().value = 150
        assertTrue(activity.visible(R.id.inboxBadgeContainer))
        assertEquals("99+", (badge.getChildAt(badge.childCount - 1) as TextView).text.toString())
        activity.liveDataManager.unreadInboxCountLiveData().value = 0
        assertFalse(activity.visible(R.id.inboxBadgeContainer))
        // The inbox row logs the counts and closes the drawer.
        activity.findViewById<View>(R.id.secondRow).performClick()
        assertEquals(InboxEvent.EVENT_NAME, events().last())
    }

    @Test
    fun walletSectionPitchesEnrolmentThenShowsTheReferral() {
        val activity = openMainScreen()
        activity.walletDataHolder.setWalletStatus(WalletStatus(accountStatus = AccountStatus.UNENROLLED))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.visible(R.id.walletSection) && activity.visible(R.id.walletPlaceholder) && activity.visible(R.id.walletActions))
        // Without a wallet the membership row starts enrolment (its screen).
        activity.findViewById<View>(R.id.membershipRow).performClick()
        assertEquals(PayEnrollStartEvent.EVENT_NAME, events().last())
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }
            .any { it.component?.className == com.solbetor.mobile.savings.enrollment.EnrollmentActivity::class.java.name })

        activity.walletDataHolder.setWalletStatus(WalletStatus(accountStatus = AccountStatus.READY_TO_TRANSACT))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.visible(R.id.referralSection) && activity.visible(R.id.referralButton))
        assertFalse(activity.visible(R.id.walletSection))
        assertEquals(activity.getString(R.string.shell_referral_active), activity.findViewById<TextView>(R.id.referralState).text.toString())
        // With a wallet the row opens it: no enrolment is logged.
        MemoryAnalyticsLog.clear()
        activity.findViewById<View>(R.id.membershipRow).performClick()
        assertFalse(events().contains(PayEnrollStartEvent.EVENT_NAME))
    }

    @Test
    fun signedInMemberGetsTheProfileHeaderUntilLoggingOut() {
        val activity = openMainScreen()
        val title = activity.findViewById<TextView>(R.id.profileTitle)
        assertTrue(title.text.toString() != activity.getString(R.string.profile_title_signed_in))
        startAndSignIn("ann", "secret")
        waitFor { title.text.toString() == activity.getString(R.string.profile_title_signed_in) }
        // The log-out row signs the member out: the login and sign-up links come back, the remembered member is dropped.
        activity.findViewById<View>(R.id.ninthRow).performClick()
        // the app's hand-off of the sign-out (AuthenticationReceiver) ends with Airship's member dropped: none of it, nor the
        // login state it posts to the drawer, is left running into the next test
        waitFor { UAirship.shared().namedUser.id == null }
        ShadowLooper.idleMainLooper()
        assertFalse(activity.dataManagerDelegate.isLoggedIn())
        assertTrue(title.text.toString() != activity.getString(R.string.profile_title_signed_in))
        assertEquals(null, activity.dataManagerDelegate.getCurrentMember())
    }
    @Test
    fun priceHikeRowOpensItsScreenOnAnInstallWithoutPush() {
        val activity = openMainScreen()
        activity.findViewById<View>(R.id.thirdRow).performClick()
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == com.solbetor.mobile.main.ui.pricehike.PriceHikeAlertsActivity::class.java.name }
        // its resume reads the app's price hike channel: created at the app's start
        val screen = org.robolectric.Robolectric.buildActivity(com.solbetor.mobile.main.ui.pricehike.PriceHikeAlertsActivity::class.java, opened).setup().get()
        assertTrue(screen.findViewById<View>(R.id.priceHikeAlertsEnabledText).visibility == View.VISIBLE)
    }

    @Test
    fun helpRowOpensTheHelpScreen() {
        val activity = openMainScreen()
        activity.findViewById<View>(R.id.eighthRow).performClick()
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == gbis.gbandroid.activities.settings.HelpScreen::class.java.name }
        // the older screen binds the GPS service on resume; connected, it shows the help page
        val help = org.robolectric.Robolectric.buildActivity(gbis.gbandroid.activities.settings.HelpScreen::class.java, opened).setup().get()
        ShadowLooper.idleMainLooper()
        val url = shadowOf(help.findViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl
        assertEquals(help.getString(R.string.help_path), url)
        // the address names a page the app ships in its assets
        val page = help.assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().use { it.readText() }
        assertTrue(page.contains("<h1>Help</h1>"))
    }
}
