/*
 * Exercises the manage-membership screens against a local wallet server started for a named
 * member, opening each screen with Robolectric and following the intents each screen starts.
 * Robolectric records started activities without launching them. So follow() takes the next
 * recorded intent, checks its target class and builds that activity by hand, and activity results
 * are fed back with receiveResult. open() starts the server only once per test, so reopening the
 * screen later in the same test reads the state that earlier steps changed on the server; this is
 * how cancellations, plan switches and restarts are confirmed. tearDown stops whichever server was
 * started.
 */
package com.solbetor.mobile.savings.manage.membership

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.savings.manage.membership.downgradeconfirmation.DowngradeConfirmationActivity
import com.solbetor.mobile.savings.manage.membership.restartconfirmation.RestartConfirmationActivity
import com.solbetor.mobile.savings.manage.membership.survey.CancelMembershipSurveyActivity
import com.solbetor.mobile.savings.modals.cancelmembership.CancelMembershipConfirmationModalActivity
import com.solbetor.mobile.savings.modals.restartmembership.RestartMembershipModalActivity
import com.solbetor.mobile.savings.modals.winback.WinBackModalActivity
import com.solbetor.mobile.wallet.WalletTestKit
import gbis.gbandroid.R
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
import org.robolectric.shadows.ShadowToast
import servers.GbWebServer

/**
 * Manage membership over the membership service: the plan shown; cancelling through the survey (a premium member is
 * first offered the cheaper plan) and the confirmation; switching to the cheaper plan; restarting an ending membership.
 */
@RunWith(RobolectricTestRunner::class)
class ManageMembershipTest {
    /**
     * Null until the first open() or openRestartModal(); tearDown stops it only when set.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    private fun open(member: String): ManageMembershipActivity {
        // Reused on later calls, so the member passed to a second open() in the same test does not
        // change the server.
        if (server == null) server = WalletTestKit.startServer(member)
        val intent = ManageMembershipActivity.createIntent(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(ManageMembershipActivity::class.java, intent).setup().get()
    }

    private fun <T : Activity> Activity.follow(type: Class<T>): T {
        // Robolectric hands back and removes the oldest recorded start, so successive calls walk
        // the screens in the order they were started.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * isShown is true only when the view and every one of its ancestors are visible.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling after the click runs the work the click posted to the main thread before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Cara's premium membership, as the screen shows it once the service has answered. */
    private fun openCara(): ManageMembershipActivity {
        val screen = open("cara-auth")
        // The payment method text serves as the signal that the service's membership answer has
        // been bound to the screen.
        WalletTestKit.waitFor { screen.text(R.id.ui_payment_method_text_view) == "Visa" }
        return screen
    }

    /** From Cara's membership: cancel, a reason, the survey's CTA, which offers the cheaper plan first. */
    private fun openWinBack(): Pair<CancelMembershipSurveyActivity, WinBackModalActivity> {
        val screen = openCara()
        screen.click(R.id.cancelMembershipButton)
        val survey = screen.follow(CancelMembershipSurveyActivity::class.java)
        val container = survey.findViewById<LinearLayout>(R.id.questionsContainer)
        // Rescans the container on each call because the survey's questions arrive asynchronously
        // and the checkbox may not exist yet.
        val reason = { (0 until container.childCount).map(container::getChildAt).filterIsInstance<CheckBox>().firstOrNull { it.text == "It costs too much" } }
        WalletTestKit.waitFor { reason() != null }
        reason()!!.isChecked = true
        survey.click(R.id.primaryCTA)
        val winBack = survey.follow(WinBackModalActivity::class.java)
        // This title shows that the offer has loaded.
        WalletTestKit.waitFor { winBack.text(R.id.titleTextView) == "Switch to Plus instead?" }
        return survey to winBack
    }

    @Test
    fun aPremiumMembershipIsShownAndCancelledThroughTheSurvey() {
        val (survey, winBack) = openWinBack()
        assertEquals("Keep saving on gas for $4.99 a month.", winBack.text(R.id.infoText))
        // With the offer dismissed, the second press of the survey's CTA starts the confirmation
        // modal for a result rather than the offer.
        winBack.finish()

        survey.click(R.id.primaryCTA)
        val request = shadowOf(survey).nextStartedActivityForResult
        // The checked "It costs too much" reason goes out as the key "price".
        assertEquals(arrayListOf("price"), request.intent.getStringArrayListExtra("selectedReasons"))
        val modal = Robolectric.buildActivity(CancelMembershipConfirmationModalActivity::class.java, request.intent).setup().get()
        WalletTestKit.waitFor { modal.text(R.id.infoText) == "Your Premium membership stays active until Jan 15, 2027. You won't be charged again." }
        modal.click(R.id.confirmButton)
        WalletTestKit.waitFor { modal.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(modal).resultCode)
        // The survey learns of the outcome only through this result, which changes its title.
        shadowOf(survey).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertEquals("Your Premium membership has been cancelled", survey.text(R.id.titleText))

        // the service now ends the membership at its renewal date: the screen offers to restart it
        val again = open("cara-auth")
        WalletTestKit.waitFor { again.text(R.id.ui_membership_management_info_text_view) == "Cancelled: active until Jan 15, 2027" }
        assertTrue(again.shown(R.id.restartMembershipButton))
        assertFalse(again.shown(R.id.cancelMembershipButton))
    }

    @Test
    fun thePremiumMemberSwitchesToTheCheaperPlanInstead() {
        val (_, winBack) = openWinBack()
        // Choosing Plus finishes the offer and starts the downgrade confirmation.
        winBack.click(R.id.switchToPlusButton)
        assertTrue(winBack.isFinishing)
        val downgrade = winBack.follow(DowngradeConfirmationActivity::class.java)
        WalletTestKit.waitFor { downgrade.text(R.id.INFO_2_TEXT) == "Your Premium benefits stay until Jan 15, 2027, then your Plus plan starts." }
        assertEquals("$4.99 a month, $0.15 off a gallon", downgrade.text(R.id.HIGHLIGHT_INFO_TEXT))
        downgrade.click(R.id.JOIN_PLUS_BUTTON)
        // The test waits for the done button as the sign that the switch went through, then checks
        // the title.
        WalletTestKit.waitFor { downgrade.shown(R.id.DONE_BUTTON) }
        assertEquals("Your plan has been changed", downgrade.text(R.id.TITLE_TEXT_VIEW))
        downgrade.click(R.id.DONE_BUTTON)
        assertTrue(downgrade.isFinishing)
        // Same server, so the reopened screen shows the plan that the switch left.
        val again = open("cara-auth")
        WalletTestKit.waitFor { again.text(R.id.ui_subscription_text_view) == "Plus, $4.99 a month" }
    }

    @Test
    fun neverMindKeepsTheMembership() {
        val (survey, winBack) = openWinBack()
        winBack.click(R.id.cancelMembershipButton)
        val modal = winBack.follow(CancelMembershipConfirmationModalActivity::class.java)
        // Never mind finishes the modal with RESULT_CANCELED, and the membership stays Premium on
        // the server.
        modal.click(R.id.neverMindButton)
        assertTrue(modal.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(modal).resultCode)
        // openCara reuses this test's server, so it would show any change the modal had made.
        val again = openCara()
        assertEquals("Premium membership", again.text(R.id.ui_membership_management_info_text_view))
        assertFalse(survey.isFinishing)
    }

    @Test
    fun anEndingMembershipIsRestarted() {
        val screen = open("eve-auth")
        // For Eve, the service reports a membership that is ending, so the screen offers restart
        // rather than cancel.
        WalletTestKit.waitFor { screen.shown(R.id.restartMembershipButton) }
        assertEquals("Cancelled: active until Jan 1, 2027", screen.text(R.id.ui_membership_management_info_text_view))
        assertEquals("Mastercard ending in 3456 (no further charges)", screen.text(R.id.ui_payment_method_text_view))
        assertEquals("Go Premium", screen.text(R.id.upsellTitle))
        screen.click(R.id.restartMembershipButton)
        WalletTestKit.waitFor { screen.isFinishing }
        assertEquals("Your membership has been restarted.", ShadowToast.getTextOfLatestToast())
        assertEveRestarted()
    }

    @Test
    fun aWalletWithoutMembershipIsToldSo() {
        val screen = open("dee-auth")
        // Any toast serves as the sign that the service answered; the payment method then stays
        // empty.
        WalletTestKit.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("", screen.text(R.id.ui_payment_method_text_view))
    }

    /** Eve's membership, restarted: the service no longer ends it. */
    private fun assertEveRestarted() {
        // open() reuses the running server, so this sees the restart that the caller made.
        val again = open("eve-auth")
        WalletTestKit.waitFor { again.shown(R.id.cancelMembershipButton) }
        assertEquals("Plus membership", again.text(R.id.ui_membership_management_info_text_view))
    }

    /** The restart modal, as its host (the manifest) opens it. */
    private fun openRestartModal(member: String): RestartMembershipModalActivity {
        // Unlike open(), this starts a server every time, for the member whose modal is tested.
        server = WalletTestKit.startServer(member)
        val intent = RestartMembershipModalActivity.createIntent(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(RestartMembershipModalActivity::class.java, intent).setup().get()
    }

    @Test
    fun theRestartModalRestartsAnEndingMembershipAndConfirmsIt() {
        val modal = openRestartModal("eve-auth")
        // The info text carries the price and date once the modal has loaded the membership.
        WalletTestKit.waitFor { modal.text(R.id.infoText) == "You will be charged $4.99 for your Plus membership on Jan 1, 2027, and it renews each period after." }
        modal.click(R.id.confirmButton)
        WalletTestKit.waitFor { modal.isFinishing }
        val confirmation = modal.follow(RestartConfirmationActivity::class.java)
        WalletTestKit.waitFor { confirmation.text(R.id.TITLE_TEXT_VIEW) == "Your membership is active again" }
        assertEquals("Your Plus membership renews on Jan 1, 2027 for $4.99.", confirmation.text(R.id.INFO_TEXT))
        confirmation.click(R.id.DONE_BUTTON)
        assertTrue(confirmation.isFinishing)
        assertEveRestarted()
    }

    @Test
    fun aRestartTheServiceRefusesKeepsTheModalOpenWithItsError() {
        // The service refuses a restart for Cara's membership.
        val modal = openRestartModal("cara-auth")
        WalletTestKit.waitFor { modal.text(R.id.infoText).contains("Premium") }
        modal.click(R.id.confirmButton)
        WalletTestKit.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("We couldn't restart your membership. Please try again.", ShadowToast.getTextOfLatestToast())
        assertFalse(modal.isFinishing)
        assertTrue(modal.text(R.id.infoText).contains("Premium"))
        // No confirmation screen is started when the restart is refused.
        assertEquals(null, shadowOf(modal).nextStartedActivity)
        modal.click(R.id.neverMindButton)
        assertTrue(modal.isFinishing)
    }
}
