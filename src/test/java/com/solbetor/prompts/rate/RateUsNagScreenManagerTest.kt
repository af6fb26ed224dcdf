/*
 * Covers the rules RateUsNagScreenManager uses to decide whether to show the rate-us prompt. For
 * the "Home" type it counts at most one visit per day in PreferencesDataManager and prompts only
 * when the count reaches four. The other types prompt unless they are snoozed or the app is marked
 * rated, and "None" never prompts. When shouldShowPrompt returns true and the manager is then
 * added as a lifecycle observer of the host, it shows a MaterialDialog and logs an analytics
 * event, and the dialog's positive button opens the store page.
 */
package com.solbetor.prompts.rate

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.PreferencesDataManager
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AnalyticsSource
import unnamed.MemoryAnalyticsLog
import unnamed.ViewModelDelegate
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RateUsNagScreenManagerTest {
    /**
     * One activity plays every role the manager asks for: lifecycle owner, ViewModel source and
     * analytics source, with "Home" as both its analytics context and its screen name.
     */
    class Host : AppCompatActivity(), ViewModelDelegate, AnalyticsSource {
        override val analyticsContext = "Home"
        override val screenName = "Home"
        override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel = ViewModelProvider(this).get(clazz)
        override fun <T : ViewModel> getViewModelFromFactory(clazz: Class<T>, factory: ViewModelProvider.Factory): ViewModel =
            ViewModelProvider(this, factory).get(clazz)
    }

    /**
     * A field initializer, so JUnit builds a fresh host and data manager for each test method.
     */
    private val host = Robolectric.buildActivity(Host::class.java).setup().get()
    private val data = PreferencesDataManager(host)
    private val day = TimeUnit.DAYS.toMillis(1)

    /**
     * The host is passed in three places; only the trigger type changes from call to call.
     */
    private fun manager(type: String) =
        RateUsNagScreenManager(host, data, host, AppComponent.getInstance().analyticsDelegate, host, type)

    @Test
    fun fourthDayOnHomeShowsThePromptAndRateOpensTheStore() {
        // The count is 3 and the last visit was two days ago, so this visit is a new day: the
        // count goes to 4, which is the prompting visit.
        data.setRateUsNagCount(3, System.currentTimeMillis() - 2 * day)
        val prompt = manager("Home")
        assertTrue(prompt.shouldShowPrompt())
        assertEquals(4, data.getRateUsNagCount())

        MemoryAnalyticsLog.clear()
        // Adding the observer to an activity that is already started is what shows the dialog. The
        // log was cleared just before, so the open event is the only entry.
        host.lifecycle.addObserver(prompt)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        assertEquals("RateApp", prompt.promptName)
        assertEquals("AppStoreReview_Prompt_Opened", (MemoryAnalyticsLog.getEntries().single() as MemoryAnalyticsEventLogEntry).name)

        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        val store = shadowOf(host).nextStartedActivity
        assertEquals("market://details?id=" + host.packageName, store.dataString)
    }

    @Test
    fun homeCountsOneVisitADayAndPromptsOnlyOnTheFourth() {
        val now = System.currentTimeMillis()
        // Count 2 plus a visit on a new day gives 3, which is not the prompting count.
        data.setRateUsNagCount(2, now - 2 * day)
        assertFalse(manager("Home").shouldShowPrompt())
        assertEquals(3, data.getRateUsNagCount())
        // The same day again: not counted.
        assertFalse(manager("Home").shouldShowPrompt())
        assertEquals(3, data.getRateUsNagCount())
        // A fifth day never prompts.
        data.setRateUsNagCount(4, now - 2 * day)
        assertFalse(manager("Home").shouldShowPrompt())
        assertEquals(5, data.getRateUsNagCount())
    }

    @Test
    fun otherTypesPromptUnlessSnoozedAndNoneNever() {
        // Non-Home types skip the daily count. With no snooze stored, the first call returns true
        // and its own snooze blocks the second call.
        assertTrue(manager("DealAlerts").shouldShowPrompt())
        // The prompt just shown snoozes the next one.
        assertFalse(manager("DealAlerts").shouldShowPrompt())
        assertFalse(manager("None").shouldShowPrompt())
        // A snooze time ten days old still blocks the prompt, while one 57 days old lets it
        // through. The snooze window therefore ends somewhere between those two ages.
        host.getSharedPreferences("data_manager", 0).edit()
            .putLong("rate_us_snooze_time", System.currentTimeMillis() - 10 * day).commit()
        assertFalse(manager("Challenges").shouldShowPrompt())
        host.getSharedPreferences("data_manager", 0).edit()
            .putLong("rate_us_snooze_time", System.currentTimeMillis() - 57 * day).commit()
        assertTrue(manager("Challenges").shouldShowPrompt())
    }

    @Test
    fun aMemberWhoRatedTheAppIsNotAskedAgain() {
        // The "rated_app" flag wins over everything else, even with no snooze stored.
        host.getSharedPreferences("data_manager", 0).edit().putBoolean("rated_app", true).commit()
        assertFalse(manager("DealAlerts").shouldShowPrompt())
    }
}
