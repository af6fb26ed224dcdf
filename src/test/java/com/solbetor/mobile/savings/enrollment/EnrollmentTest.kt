package com.solbetor.mobile.savings.enrollment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.analytics.events.PayEnrollConfirmEvent
import com.solbetor.mobile.analytics.events.PayEnrollExitEvent
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.ui.components.StepProgressBar
import gbis.gbandroid.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.GbWebServer
import unnamed.MemoryAnalyticsLog

/** Membership enrolment (the drawer's membership row opens it) over the pay services' enrolment configuration. */
@RunWith(RobolectricTestRunner::class)
class EnrollmentTest {
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    /** The member's wallet status loaded as the app's init loads it, then enrolment opened as the drawer opens it. */
    private fun open(authId: String): EnrollmentActivity {
        server = WalletTestKit.startServer(authId)
        WalletTestKit.runWalletStatusInit()
        MemoryAnalyticsLog.clear()
        return Robolectric.buildActivity(EnrollmentActivity::class.java, EnrollmentActivity.createIntent(RuntimeEnvironment.getApplication()))
            .setup().get()
    }

    private fun EnrollmentActivity.pageTitle(): String {
        shadowOf(Looper.getMainLooper()).idle()
        val pager = findViewById<ViewPager>(R.id.viewPager)
        return pager.findViewWithTag<View>(pager.currentItem).findViewById<TextView>(R.id.stepTitle).text.toString()
    }

    private fun EnrollmentActivity.navigation() = findViewById<TextView>(R.id.vNavigation).text.toString()

    private fun buttons(view: View): List<Button> =
        if (view is Button) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { buttons(group.getChildAt(it)) } }.orEmpty()

    private fun EnrollmentActivity.tapAction(text: String) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) // past the click debounce
        buttons(findViewById(R.id.vActionButtons)).single { it.text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun EnrollmentActivity.tapNavigation() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        findViewById<View>(R.id.vNavigation).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    @Test
    fun aMemberGoesThroughTheServedStepsToCompletion() {
        val activity = open("fay-auth")
        assertEquals("Join and save", activity.pageTitle())
        assertEquals(3, activity.findViewById<StepProgressBar>(R.id.vStepProgress).numberOfSteps)
        assertEquals("Close", activity.navigation())
        assertTrue(events().contains(PayEnrollConfirmEvent.EVENT_NAME))

        activity.tapAction("Continue")
        assertEquals("Review your details", activity.pageTitle())
        assertEquals("Back", activity.navigation())

        activity.tapAction("Submit")
        assertEquals("You're in!", activity.pageTitle())
        assertEquals("Close", activity.navigation())
        assertTrue(AppComponent.getInstance().walletDataHolder.hideContextActionCallout.value == true)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(View.VISIBLE, pager.findViewWithTag<View>(pager.currentItem).findViewById<View>(R.id.konfettiView).visibility)

        // closing the completion asks for the wallet status again, then leaves
        activity.tapNavigation()
        WalletTestKit.waitFor { activity.isFinishing }
    }

    @Test
    fun aMemberWhoHasNotStartedLeavesFromTheFirstPage() {
        val activity = open("fay-auth")
        activity.tapNavigation()
        assertTrue(activity.isFinishing)
        assertEquals(PayEnrollExitEvent.EVENT_NAME, events().last())
    }

    /** A member who gave a shipping address has started: back goes back a page, and leaving asks first. */
    @Test
    fun aMemberWhoHasStartedGoesBackAPageAndIsAskedBeforeLeaving() {
        val activity = open("gil-auth")
        activity.tapAction("Continue")
        assertEquals("Review your details", activity.pageTitle())
        activity.tapNavigation()
        assertEquals("Join and save", activity.pageTitle())
        activity.tapNavigation()
        assertFalse(activity.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
