package com.solbetor.mobile.savings.enrollment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.analytics.events.PayEnrollConfirmEvent
import com.solbetor.mobile.analytics.events.PayEnrollExitEvent
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.savings.components.addresscheck.AddressCheckModalActivity
import com.solbetor.mobile.savings.enrollment.flow.bank.plaidiav.PlaidIavActivity
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.ui.components.StepProgressBar
import com.solbetor.ui.components.ValidatingTextInput
import gbis.gbandroid.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

    /** The served steps to review, then the page review's [field] opens. */
    private fun openFromReview(field: Int): EnrollmentActivity = open("gil-auth").apply {
        tapAction("Continue")
        tapField(field)
    }

    private fun EnrollmentActivity.pageTitle(): String {
        shadowOf(Looper.getMainLooper()).idle()
        val pager = findViewById<ViewPager>(R.id.viewPager)
        return pager.findViewWithTag<View>(pager.currentItem).findViewById<TextView>(R.id.stepTitle).text.toString()
    }

    private fun EnrollmentActivity.field(id: Int): ValidatingTextInput {
        shadowOf(Looper.getMainLooper()).idle()
        val pager = findViewById<ViewPager>(R.id.viewPager)
        return pager.findViewWithTag<View>(pager.currentItem).findViewById(id)
    }

    private fun EnrollmentActivity.tapField(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        field(id).editText!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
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

    /** review shows the member's name and shipping address; the name's page asks for both parts and changes it. */
    @Test
    fun reviewShowsTheMembersDetailsAndItsNamePageChangesTheName() {
        val activity = open("gil-auth")
        activity.tapAction("Continue")
        assertEquals("Gil Garner", activity.field(R.id.name_textInput).text)
        assertEquals("12 Elm St, Springfield, IL 62701", activity.field(R.id.address_textInput).text)

        activity.tapField(R.id.name_textInput)
        assertEquals("Your name", activity.pageTitle())
        assertEquals("Back", activity.navigation())
        assertEquals("Gil", activity.field(R.id.firstname_textInput).text)
        activity.field(R.id.firstname_textInput).text = " "
        activity.tapAction("Save")
        assertEquals("Enter your first name", activity.field(R.id.firstname_textInput).error)

        activity.field(R.id.firstname_textInput).text = "Gilbert"
        activity.tapAction("Save")
        assertEquals("Review your details", activity.pageTitle())
        assertEquals("Gilbert Garner", activity.field(R.id.name_textInput).text)

        // back from the name's page leaves the name as it was
        activity.tapField(R.id.name_textInput)
        activity.field(R.id.firstname_textInput).text = "Gus"
        activity.tapNavigation()
        assertEquals("Review your details", activity.pageTitle())
        assertEquals("Gilbert Garner", activity.field(R.id.name_textInput).text)
        activity.tapAction("Submit")
        assertEquals("You're in!", activity.pageTitle())
    }

    /**
     * review's account opens the bank page; the numbers typed are checked, then sent to the pay services as the
     * member's checking account (enrolling in the program), which review then shows, and submit ends on the completion
     * for a bank waiting for its micro-deposits; a routing number the services don't know is refused with their message.
     */
    @Test
    fun reviewsAccountOpensTheBankPageWhoseNumbersBecomeTheMembersAccount() {
        val activity = openFromReview(R.id.account_textInput)
        assertEquals("Your bank account", activity.pageTitle())
        activity.tapAction("Enter account numbers")

        activity.field(R.id.routingNumber).text = "123456789"
        activity.field(R.id.accountNumber).text = "123456789"
        activity.tapAction("Continue")
        assertEquals("Enter your bank's 9-digit routing number", activity.field(R.id.routingNumber).error)

        activity.field(R.id.routingNumber).text = "022000033"
        activity.tapAction("Continue")
        WalletTestKit.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val refusal = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("We couldn't find a bank with routing number 022000033", refusal.contentView!!.text.toString())
        refusal.dismiss()

        activity.field(R.id.routingNumber).text = "071000013"
        activity.tapAction("Continue")
        WalletTestKit.waitFor { activity.pageTitle() == "Review your details" }
        assertEquals("Prairie State Bank \u2022\u20226789", activity.field(R.id.account_textInput).text)
        // a bank given by its numbers waits for its micro-deposits: the configuration's completion for that
        activity.tapAction("Submit")
        assertEquals("Almost there", activity.pageTitle())
    }

    /**
     * manual entry's "Verify instantly" opens Plaid's page on Link (its setting pointed at the local stand-in);
     * the account chosen there comes back as a public token the pay services turn into the member's verified account,
     * which review then shows, and submit ends on the completion for an instantly verified bank.
     */
    @Test
    fun instantVerificationLinksTheAccountChosenInPlaidLink() {
        val activity = openFromReview(R.id.account_textInput)
        System.setProperty("plaid.link.url", "http://${server!!.host()}/plaid/link.html")
        System.setProperty("plaid.link.key", "link-key-local")
        try {
            activity.tapAction("Enter account numbers")
            activity.tapAction("Verify instantly")
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(PlaidIavActivity::class.java.name, started.intent.component?.className)
            val plaid = Robolectric.buildActivity(PlaidIavActivity::class.java, started.intent).setup().get()
            val webView = plaid.findViewById<WebView>(R.id.webview)
            val page = java.net.URL(shadowOf(webView).lastLoadedUrl).readText()
            val account = Regex("href=\"(plaidlink://connected[^\"]+)\">Prairie Savings<").find(page)!!.groupValues[1].replace("&amp;", "&")
            assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, account))
            assertTrue(plaid.isFinishing)
            shadowOf(activity).receiveResult(started.intent, shadowOf(plaid).resultCode, shadowOf(plaid).resultIntent)
            WalletTestKit.waitFor { activity.pageTitle() == "Review your details" }
            assertEquals("Prairie State Bank \u2022\u20225666", activity.field(R.id.account_textInput).text)
            activity.tapAction("Submit")
            assertEquals("You're in!", activity.pageTitle())
        } finally {
            System.clearProperty("plaid.link.url")
            System.clearProperty("plaid.link.key")
        }
    }

    /**
     * Link's exit ends Plaid's page by how it ended: failing (a key Link refuses) shows Link's message and cancel
     * sends the bank page to manual entry (1603); the member leaving Link ends the page without an error (1604).
     */
    @Test
    fun plaidLinksExitEndsThePageByItsError() {
        server = WalletTestKit.startServer("gil-auth")
        System.setProperty("plaid.link.url", "http://${server!!.host()}/plaid/link.html")
        try {
            for (key in listOf("refused-key", "link-key-local")) {
                System.setProperty("plaid.link.key", key)
                val plaid = Robolectric.buildActivity(PlaidIavActivity::class.java, PlaidIavActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
                val webView = plaid.findViewById<WebView>(R.id.webview)
                val page = java.net.URL(shadowOf(webView).lastLoadedUrl).readText()
                val exit = Regex("href=\"(plaidlink://exit[^\"]+)\"").find(page)!!.groupValues[1].replace("&amp;", "&")
                assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, exit))
                if (key == "refused-key") {
                    val error = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
                    assertEquals("Link could not start", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
                    assertFalse(plaid.isFinishing)
                    error.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
                    shadowOf(Looper.getMainLooper()).idle() // the dialog posts its button's click
                    assertEquals(1603, shadowOf(plaid).resultCode)
                } else {
                    assertEquals(1604, shadowOf(plaid).resultCode)
                }
                assertTrue(plaid.isFinishing)
            }
        } finally {
            System.clearProperty("plaid.link.url")
            System.clearProperty("plaid.link.key")
        }
    }

    /** the address check modal the screen opened for the page's address, run and answered as the member chose. */
    private fun EnrollmentActivity.answerAddressCheck(mode: String, choose: (Activity) -> Unit) {
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(1000, started.requestCode)
        assertEquals(mode, started.intent.getStringExtra("KEY_MODE"))
        val check = Robolectric.buildActivity(AddressCheckModalActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) // past the click debounce
        choose(check)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(this).receiveResult(started.intent, shadowOf(check).resultCode, shadowOf(check).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * review's address opens the shipping address page, filled with the member's address; the pay services check
     * the address for delivery: a building's missing apartment opens the address check modal (editing goes back to the
     * form), a deliverable address the post writes otherwise is offered as suggested; the address chosen becomes review's
     * shipping address.
     */
    @Test
    fun reviewsAddressOpensTheAddressPageWhoseCheckedAddressBecomesTheShippingAddress() {
        val activity = openFromReview(R.id.address_textInput)
        assertEquals("Your shipping address", activity.pageTitle())
        assertEquals("Back", activity.navigation())
        assertEquals("12 Elm St", activity.field(R.id.streetInput).text)
        assertEquals("62701", activity.field(R.id.zipInput).text)

        activity.field(R.id.emailInput).text = "gil@example.com"
        activity.field(R.id.zipInput).text = "627"
        activity.tapAction("Save address")
        assertEquals("Enter your 5-digit ZIP code", activity.field(R.id.zipInput).error)
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())

        activity.field(R.id.streetInput).text = "400 Oak Avenue"
        activity.field(R.id.zipInput).text = "62704"
        activity.tapAction("Save address")
        WalletTestKit.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        activity.answerAddressCheck("MISSING_SECONDARY") { it.findViewById<View>(R.id.primaryButton).performClick() }
        assertEquals("Your shipping address", activity.pageTitle())

        activity.field(R.id.secondaryStreetInput).text = "apt 2"
        activity.tapAction("Save address")
        WalletTestKit.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        activity.answerAddressCheck("CONFIRM_ADDRESS") { it.findViewById<View>(R.id.primaryButton).performClick() }
        WalletTestKit.waitFor { activity.pageTitle() == "Review your details" }
        assertEquals("400 Oak Ave Apt 2, Springfield, IL 62704", activity.field(R.id.address_textInput).text)
    }

    /**
     * an address the post doesn't know opens the check modal's not-found case; saved again unchanged after
     * editing, the second refusal in a row takes it as the member gave it.
     */
    @Test
    fun anAddressThePostRefusesTwiceInARowIsTakenAsGiven() {
        val activity = openFromReview(R.id.address_textInput)
        activity.field(R.id.emailInput).text = "gil@example.com"
        activity.field(R.id.streetInput).text = "9 Nowhere Rd"
        activity.tapAction("Save address")
        WalletTestKit.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        activity.answerAddressCheck("NOT_FOUND") { it.findViewById<View>(R.id.primaryButton).performClick() }
        assertEquals("Your shipping address", activity.pageTitle())

        activity.tapAction("Save address")
        WalletTestKit.waitFor { activity.pageTitle() == "Review your details" }
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        assertEquals("9 Nowhere Rd, Springfield, IL 62701", activity.field(R.id.address_textInput).text)
    }
}
