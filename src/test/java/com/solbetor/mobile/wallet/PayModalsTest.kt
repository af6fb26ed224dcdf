/*
 * Builds each pay help modal on its own under Robolectric, mostly through its own createIntent
 * factory. Each test checks the modal's text, its analytics events, and the activity it starts or
 * the fact that it finishes. events reads the names of the analytics events kept in memory. Tests
 * that assert on events clear the log first, so events from earlier tests never count. No server
 * is involved.
 */
package com.solbetor.mobile.wallet

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.wallet.modals.EnrollmentSecurityModalActivity
import com.solbetor.mobile.wallet.modals.HelpModalActivity
import com.solbetor.mobile.wallet.mobilepay.eligibility.nolocation.NoLocationActivity
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardActivity
import com.solbetor.mobile.wallet.mobilepay.flow.help.PayFlowHelpModalActivity
import com.solbetor.mobile.wallet.mobilepay.flow.help.PayFlowHelpModalPresenter
import com.solbetor.mobile.wallet.modals.LinkBankManualModalActivity
import com.solbetor.mobile.wallet.modals.PendingTransactionsModal
import com.solbetor.mobile.wallet.modals.roadsideAssistance.RoadsideAssistanceModalActivity
import android.content.Intent
import com.solbetor.mobile.wallet.nsf.resolve.ThankYouDialogActivity
import com.solbetor.mobile.wallet.referral.ConfirmationModalActivity
import com.solbetor.mobile.main.ui.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
    /**
     * Keeps only event entries from the in-memory log and maps them to their names.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    @Test
    fun pendingTransactionsModalShowsItsMessageAndDismisses() {
        // Built with no intent extras.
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
        // The log is cleared once for both modals, so containsAll shows that each one reported its
        // own event.
        MemoryAnalyticsLog.clear()
        val security = Robolectric.buildActivity(EnrollmentSecurityModalActivity::class.java).setup().get()
        security.findViewById<View>(R.id.closeIcon).performClick()
        assertTrue(security.isFinishing)
        val manual = Robolectric.buildActivity(LinkBankManualModalActivity::class.java).setup().get()
        manual.findViewById<View>(R.id.actionButton).performClick()
        assertTrue(manual.isFinishing)
        assertTrue(events().containsAll(listOf("Pay_Enroll_Security", "Pay_Enroll_Help_Bank_MicroDeposit")))
    }

    @Test
    fun thankYouAfterPayingByCardGoesHomeReportingTheWalletState() {
        MemoryAnalyticsLog.clear()
        val activity = Robolectric.buildActivity(ThankYouDialogActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.thankYouButton).performClick()
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // The thank-you screen sends the member to "Home", whereas the retry and enrolment screens
        // send them to "Savings".
        assertEquals("Home", home.getStringExtra("extra_screen_to_show"))
        // single() requires exactly one event from opening and clicking, and its description must
        // carry the wallet state.
        val event = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().single()
        assertEquals("Nsf_Pay_With_Card_Thank_You", event.name)
        assertTrue(event.description.contains("Wallet_State"))
    }

    @Test
    fun inviteConfirmationShowsWhatItWasGivenAndCloses() {
        // The title and text come from the intent and are shown unchanged.
        val intent = ConfirmationModalActivity.createIntent(RuntimeEnvironment.getApplication(), "Invites sent", "Your friends will get your code.")
        val activity = Robolectric.buildActivity(ConfirmationModalActivity::class.java, intent).setup().get()
        assertEquals("Invites sent", activity.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("Your friends will get your code.", activity.findViewById<TextView>(R.id.infoText).text.toString())
        activity.findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun roadsideModalShowsTheMemberIdAndDialsEachNumber() {
        // The arguments are the call number, the customer-service number and the member id. Each
        // control dials its own number with ACTION_DIAL.
        val intent = RoadsideAssistanceModalActivity.createIntent(RuntimeEnvironment.getApplication(), "8005550100", "8005550199", "RS-42")
        val activity = Robolectric.buildActivity(RoadsideAssistanceModalActivity::class.java, intent).setup().get()
        assertEquals("RS-42", activity.findViewById<TextView>(R.id.roadsideAssistanceModalMemberId).text.toString())
        activity.findViewById<View>(R.id.roadsideAssistanceModalCallButton).performClick()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:8005550100", call.dataString)
        activity.findViewById<View>(R.id.roadsideAssistanceModalCustomerServiceText).performClick()
        assertEquals("tel:8005550199", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun roadsideModalWithoutNumbersDialsNothing() {
        // With no intent the member id is empty, neither control starts an activity, and
        // nextStartedActivity is null.
        val activity = Robolectric.buildActivity(RoadsideAssistanceModalActivity::class.java).setup().get()
        assertEquals("", activity.findViewById<TextView>(R.id.roadsideAssistanceModalMemberId).text.toString())
        activity.findViewById<View>(R.id.roadsideAssistanceModalCallButton).performClick()
        activity.findViewById<View>(R.id.roadsideAssistanceModalCustomerServiceText).performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun noMicroDepositHelpExplainsTheWaitAndReportsIt() {
        MemoryAnalyticsLog.clear()
        // NO_MICRO_DEPOSIT mode sets the modal's title and button text, and its event is logged on
        // opening, before any click.
        val intent = HelpModalActivity.createIntent(RuntimeEnvironment.getApplication(), HelpModalActivity.Mode.NO_MICRO_DEPOSIT)
        val activity = Robolectric.buildActivity(HelpModalActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.wallet_no_micro_deposit_title), activity.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(activity.getString(R.string.wallet_no_micro_deposit_button), activity.findViewById<TextView>(R.id.actionButton).text.toString())
        assertTrue(events().contains("Pay_Wallet_Help_MicroDeposit_Nodeposits"))
        activity.findViewById<View>(R.id.actionButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun helpModalWithoutATopicCloses() {
        // Without a mode, the modal finishes during setup.
        assertTrue(Robolectric.buildActivity(HelpModalActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun driverIdHelpOffersToResetTheDriverId() {
        // The action in DRIVER_ID help opens ActivateCardActivity with arg_mode "reset_driver_id"
        // and finishes the modal.
        val intent = PayFlowHelpModalActivity.createIntent(RuntimeEnvironment.getApplication(), PayFlowHelpModalPresenter.HelpMode.DRIVER_ID)
        val activity = Robolectric.buildActivity(PayFlowHelpModalActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.driver_id_help_title), activity.findViewById<TextView>(R.id.titleText).text.toString())
        activity.findViewById<View>(R.id.actionButton).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ActivateCardActivity::class.java.name, next.component!!.className)
        assertEquals("reset_driver_id", next.getStringExtra("arg_mode"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pumpConfirmationHelpOnlyExplains() {
        val intent = PayFlowHelpModalActivity.createIntent(RuntimeEnvironment.getApplication(), PayFlowHelpModalPresenter.HelpMode.PUMP_CONFIRMATION)
        val activity = Robolectric.buildActivity(PayFlowHelpModalActivity::class.java, intent).setup().get()
        // PUMP_CONFIRMATION hides the action button and leaves only OK.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.actionButton).visibility)
        activity.findViewById<View>(R.id.okButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun enableLocationClosesOnceAllowedAndSaysSoWhenRefused() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(NoLocationActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.enableLocationButton).performClick()
        // Delivers -1 (PERMISSION_DENIED) for fine location. The screen shows
        // wallet_location_error as a toast and stays open.
        screen.onRequestPermissionsResult(9035, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(-1))
        assertEquals(app.getString(R.string.wallet_location_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        // With both permissions granted before setup, a new screen finishes straight away with
        // RESULT_OK.
        val allowed = Robolectric.buildActivity(NoLocationActivity::class.java).setup().get()
        assertTrue(allowed.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(allowed).resultCode)
    }
}
