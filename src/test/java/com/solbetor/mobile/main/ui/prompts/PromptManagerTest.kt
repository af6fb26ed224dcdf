package com.solbetor.mobile.main.ui.prompts

import android.content.Context
import android.content.Intent
import com.solbetor.mobile.analytics.events.HomePromptDisplayedEvent
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.main.ui.pricehike.PriceHikeAlertsActivity
import com.solbetor.mobile.profile.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import unnamed.MemoryAnalyticsLog

/** The main screen's automated prompts: at most one per arrival at home, none again within half an hour. */
@RunWith(RobolectricTestRunner::class)
class PromptManagerTest {
    /** The trips prompt opens the garage tab, which loads the vehicles from the local vehicle service. */
    @get:org.junit.Rule val services = servers.LocalWebServices()

    @Before
    fun setUp() = MemoryAnalyticsLog.clear()

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE)

    private fun shownPrompts() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()
        .filter { it.name == HomePromptDisplayedEvent.EVENT_NAME }.map { it.description }

    private fun answerLocationSharing() = AppComponent.getInstance().dataManagerDelegate.setCuebiqConsent(CuebiqConsent.DENIED)

    /** Lets the prompt manager's background evaluation reach the main thread. */
    private fun settle(until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < end && !until()) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private fun MainActivity.backHome() {
        showFindGasTab()
        showHomeTab()
    }

    @Test
    fun locationSharingPromptComesFirstUntilAnswered() {
        prefs().edit().putBoolean("sign_up_nag_forced", true).commit()
        val activity = openMainScreen()
        settle { shownPrompts().isNotEmpty() }
        assertTrue(shownPrompts().single().contains("CuebiqPrompt"))
        // It is not held back by the half hour, the others are.
        activity.backHome()
        settle { shownPrompts().size > 1 }
        assertTrue(shownPrompts().all { it.contains("CuebiqPrompt") })
    }

    @Test
    fun forcedSignUpNagShowsOnHomeOnceInHalfAnHour() {
        answerLocationSharing()
        prefs().edit().putBoolean("sign_up_nag_forced", true).commit()
        val activity = openMainScreen()
        settle { shownPrompts().isNotEmpty() }
        assertTrue(shownPrompts().single().contains("SignUp"))
        // The sign-up nag opens the sign-up screen (the main screen until the account part's is in).
        assertTrue(shadowOf(activity).nextStartedActivity != null)
        activity.backHome()
        settle()
        assertEquals(1, shownPrompts().size)
    }

    /** With nothing else due, the first start's home asks for notifications (the price-hike alerts); later starts show nothing. */
    @Test
    fun theNotificationNagShowsOnceThenNothingIsDue() {
        answerLocationSharing()
        val first = openMainScreen()
        settle { shownPrompts().isNotEmpty() }
        assertTrue(shownPrompts().single().contains("PushNotifications"))
        assertEquals(PriceHikeAlertsActivity::class.java.name, shadowOf(first).nextStartedActivity.component?.className)
        openMainScreen().backHome()
        settle()
        assertEquals(1, shownPrompts().size)
    }

    @Test
    fun tripsPromptOpensTheDrivesWhereTheyAreOffered() {
        answerLocationSharing()
        prefs().edit().putBoolean("drives_opt_in_available", true).commit()
        val activity = openMainScreen()
        settle { shownPrompts().isNotEmpty() && activity.backstack.currentTag == "Drives" }
        assertTrue(shownPrompts().single().contains("TripsPrompt"))
        assertEquals("Drives", activity.backstack.currentTag)
        // Marked shown, so it is not offered again.
        assertTrue(AppComponent.getInstance().dataManagerDelegate.hasDismissedDrivesPrompt())
    }

    /** The app counts its launches: from the fifth on, a launch (one a day) counts toward the share prompt, shown on the seventh. */
    @Test
    fun theFifthLaunchCountsTowardTheSharePrompt() {
        answerLocationSharing()
        val data = AppComponent.getInstance().dataManagerDelegate
        val counted = (1..5).map {
            servers.startTheApp().also { settle() }.pause().stop().destroy()
            data.shareAppNagCount
        }
        assertEquals(listOf(0, 0, 0, 0, 1), counted)
    }

    /** Launched by a deep link to a screen: that screen opens over home a second later, and home's arrival shows no prompt. */
    @Test
    fun deepLinkLaunchOpensItsScreenOverHomeWithoutAPrompt() {
        prefs().edit().putBoolean("sign_up_nag_forced", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            MainActivity::class.java).putExtra("deep_link_uri", "solbetor://settings")).setup().get()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        settle { activity.backstack.currentTag == "Home" }
        assertEquals("Home", activity.backstack.currentTag)
        settle()
        assertTrue(shownPrompts().isEmpty())
    }

    /** A launch whose action is the deep link (as a push's intent, with its own extras) opens it the same way. */
    @Test
    fun actionLaunchOpensItsDeepLinkWithoutAPrompt() {
        prefs().edit().putBoolean("sign_up_nag_forced", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent("solbetor://settings")
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("push_id", "1")).setup().get()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        settle()
        assertTrue(shownPrompts().isEmpty())
    }
}
