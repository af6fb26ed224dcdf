/*
 * Opens the connected cards screen against a local server signed in as ann-auth and waits for two
 * cards to appear as CardRow children of the cards container. It then removes the second card
 * through a confirmation dialog. The server records removed cards, so the test checks that nothing
 * is recorded before the dialog's positive button and that id 72 is recorded afterwards. The
 * add-card and how-it-works buttons are checked only through the intents they start.
 */
package com.solbetor.mobile.wallet

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.savings.clo.howtoredeem.HowToRedeemGasBackActivity
import com.solbetor.mobile.wallet.clo.cardmanagement.list.CardRow
import com.solbetor.mobile.wallet.clo.cardmanagement.list.ConnectedCardsActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.GbWebServer

/** The member's cards for card-linked offers: listed from the loyalty service, one removed once confirmed; add and how-to. */
@RunWith(RobolectricTestRunner::class)
class ConnectedCardsTest {
    private lateinit var server: GbWebServer

    @Before
    fun setUp() {
        server = WalletTestKit.startServer("ann-auth")
    }

    @After
    fun tearDown() = WalletTestKit.stopServer(server)

    // the screen's own createIntent (a Java companion the Kotlin test can't name apart from its class) builds just this
    private fun open() = Robolectric.buildActivity(ConnectedCardsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ConnectedCardsActivity::class.java)).setup().get()

    /**
     * Reads each CardRow's info text, skipping any other children of the container.
     */
    private fun LinearLayout.cardTexts() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<CardRow>()
        .map { it.findViewById<TextView>(R.id.cardInfoText).text.toString() }

    @Test
    fun aCardIsRemovedOnlyOnceTheMemberConfirms() {
        val activity = open()
        val cards = activity.findViewById<LinearLayout>(R.id.cardsContainer)
        WalletTestKit.waitFor { cards.cardTexts().size == 2 }
        assertEquals(listOf("Card ending in 4242", "Card ending in 5454"), cards.cardTexts())
        (0 until cards.childCount).map { cards.getChildAt(it) }.filterIsInstance<CardRow>()[1]
            .findViewById<View>(R.id.removeButton).performClick()
        // Idles the main looper so the confirmation dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog must be a MaterialDialog, or the cast fails.
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(server.removedEmpyrCards().isEmpty())
        confirm.getActionButton(DialogAction.POSITIVE).performClick()
        WalletTestKit.waitFor { cards.cardTexts() == listOf("Card ending in 4242") }
        // The server identifies the removed card as 72, not by its last four digits.
        assertEquals(listOf("72"), server.removedEmpyrCards())
    }

    @Test
    fun addCardOpensCardLinkingAndHowItWorksTheGasBackHowTo() {
        val activity = open()
        activity.findViewById<View>(R.id.addCardButton).performClick()
        // Add card starts a screen with Savings as its extra_screen_to_show.
        assertEquals("Savings", shadowOf(activity).nextStartedActivity.getStringExtra("extra_screen_to_show"))
        // Idles before the second click so anything posted by the first click has run.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.gasBackSettingsHowDoesItWorkButton).performClick()
        assertEquals(HowToRedeemGasBackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
