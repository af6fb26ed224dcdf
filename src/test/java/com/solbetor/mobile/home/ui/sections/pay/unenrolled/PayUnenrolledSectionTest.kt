/*
 * Takes the pay enrolment card through three wallet statuses on one main screen. Each status is
 * set on the activity's wallet data holder, followed by refreshContent before any check. With no
 * status, the card shows the unenrolled title and no progress bar. PARTIALLY_ENROLLED switches to
 * the partially enrolled title with a progress bar, and a tap on its content starts the Savings
 * screen and logs the wallet tab event. READY_TO_TRANSACT hides the section.
 */
package com.solbetor.mobile.home.ui.sections.pay.unenrolled

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.analytics.events.WalletTabButtonClickedEvent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.openMainScreen
import gbis.gbandroid.R
import io.solbetor.webservices.model.AccountStatus
import io.solbetor.webservices.model.WalletStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MemoryAnalyticsLog

/** The home feed's pay enrolment card on the main screen's home tab, by the member's wallet status. */
@RunWith(RobolectricTestRunner::class)
class PayUnenrolledSectionTest {
    @get:Rule val services = servers.LocalWebServices()

    @Test
    fun pitchesEnrolmentThenItsProgressUntilEnrolled() {
        val activity = openMainScreen()
        val section = activity.findViewById<PayUnenrolledSection>(R.id.home_pay_unenrolled_section)
        // No wallet yet: the pitch.
        assertEquals(View.VISIBLE, section.visibility)
        assertEquals(activity.getString(R.string.pay_unenrolled_title), section.findViewById<TextView>(R.id.title).text.toString())
        // findViewById gives null because the unenrolled card has no progress bar.
        assertNull(section.findViewById<View>(R.id.line_progress_bar))

        // Enrolment started: the card with its progress; Go opens the wallet (the Savings tab) and logs the tap.
        activity.walletDataHolder.setWalletStatus(WalletStatus(accountStatus = AccountStatus.PARTIALLY_ENROLLED))
        // Each status change is followed by refreshContent before the section is checked.
        activity.refreshContent()
        assertEquals(activity.getString(R.string.pay_partially_enrolled_title), section.findViewById<TextView>(R.id.title).text.toString())
        assertNotNull(section.findViewById<View>(R.id.line_progress_bar))
        // Clears the log so that the wallet event found below comes from this tap.
        MemoryAnalyticsLog.clear()
        section.findViewById<View>(R.id.content_container).performClick()
        ShadowLooper.idleMainLooper()
        // Drains every started activity, since other screens may start around the tap; one of them
        // must carry Savings as its screen to show.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.any { it.getStringExtra("extra_screen_to_show") == "Savings" })
        assertTrue(MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()
            .any { it.name == WalletTabButtonClickedEvent.EVENT_NAME })

        // Enrolled: no card.
        activity.walletDataHolder.setWalletStatus(WalletStatus(accountStatus = AccountStatus.READY_TO_TRANSACT))
        // READY_TO_TRANSACT counts as enrolled here, so after the refresh the section must be
        // GONE.
        activity.refreshContent()
        assertEquals(View.GONE, section.visibility)
    }
}
