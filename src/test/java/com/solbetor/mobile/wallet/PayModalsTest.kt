package com.solbetor.mobile.wallet

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.wallet.modals.EnrollmentSecurityModalActivity
import com.solbetor.mobile.wallet.modals.LinkBankManualModalActivity
import com.solbetor.mobile.wallet.modals.PendingTransactionsModal
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MemoryAnalyticsLog

/** The pay help modals: what each tells the member, what it reports, and that its buttons close it. */
@RunWith(RobolectricTestRunner::class)
class PayModalsTest {
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    @Test
    fun pendingTransactionsModalShowsItsMessageAndDismisses() {
        val activity = Robolectric.buildActivity(PendingTransactionsModal::class.java).setup().get()
        assertEquals(activity.getString(R.string.pending_transactions_title), activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.message).visibility)
        // the one button it offers is Dismiss; the second stays hidden
        assertEquals(View.GONE, activity.findViewById<View>(R.id.secondary_button).visibility)
        activity.findViewById<TextView>(R.id.primary_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bankHelpModalsReportTheirOpeningAndClose() {
        MemoryAnalyticsLog.clear()
        val security = Robolectric.buildActivity(EnrollmentSecurityModalActivity::class.java).setup().get()
        security.findViewById<View>(R.id.closeIcon).performClick()
        assertTrue(security.isFinishing)
        val manual = Robolectric.buildActivity(LinkBankManualModalActivity::class.java).setup().get()
        manual.findViewById<View>(R.id.actionButton).performClick()
        assertTrue(manual.isFinishing)
        assertTrue(events().containsAll(listOf("Pay_Enroll_Security", "Pay_Enroll_Help_Bank_MicroDeposit")))
    }
}
