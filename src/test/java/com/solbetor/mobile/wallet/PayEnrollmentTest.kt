/*
 * Opens CongratulationsActivity with each pay_program value. Before every test the test server is
 * started for one account and its wallet status loaded. The tests check the text shown for the
 * program and where each button and link sends the member. "SYW" shows the earn text with a
 * program button and a legal link. "SolbeTor" shows the save text, hides both, and keeps a button
 * back to the wallet.
 */
package com.solbetor.mobile.wallet

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.wallet.payenrollment.congratulations.CongratulationsActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** The pay enrolment's closing screens: what the member is told for each program and where its buttons and links go. */
@RunWith(RobolectricTestRunner::class)
class PayEnrollmentTest {
    private lateinit var server: GbWebServer

    @Before
    fun setUp() {
        server = WalletTestKit.startServer("ann-auth")
        WalletTestKit.runWalletStatusInit()
    }

    @After
    fun tearDown() = WalletTestKit.stopServer(server)

    /**
     * Only the pay_program extra differs between tests; it selects the text and which controls
     * show.
     */
    private fun congratulations(program: String) = Robolectric.buildActivity(CongratulationsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CongratulationsActivity::class.java).putExtra("pay_program", program)).setup().get()

    /**
     * Expects exactly one ClickableSpan in the text and clicks it. single() fails the test if
     * there are none or several.
     */
    private fun clickLink(view: TextView) =
        (view.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(view) }

    @Test
    fun shopYourWayMemberIsToldOfPointsAndReachesTheProgram() {
        val activity = congratulations("SYW")
        assertEquals(activity.getString(R.string.component_congratulations_earn_text), activity.findViewById<TextView>(R.id.earnText).text.toString())
        activity.findViewById<View>(R.id.shopYourWayButton).performClick()
        // The program button opens the program's page as a data URI.
        assertEquals("http://127.0.0.1/syw/redeem", shadowOf(activity).nextStartedActivity.dataString)
        clickLink(activity.findViewById(R.id.congratulationsLegalText))
        val terms = shadowOf(activity).nextStartedActivity
        // The legal link is an ACTION_VIEW of the program's terms page.
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://www.shopyourway.com/terms", terms.dataString)
    }

    @Test
    fun ownProgramMemberSavesAndGoesBackToTheWallet() {
        val activity = congratulations("SolbeTor")
        assertEquals(activity.getString(R.string.component_congratulations_save_text), activity.findViewById<TextView>(R.id.earnText).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.shopYourWayButton).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.congratulationsLegalText).visibility)
        // Back to wallet opens MainActivity on the screen named "Savings" in extra_screen_to_show.
        activity.findViewById<View>(R.id.backToWalletbutton).performClick()
        val wallet = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, wallet.component!!.className)
        assertEquals("Savings", wallet.getStringExtra("extra_screen_to_show"))
    }
}
