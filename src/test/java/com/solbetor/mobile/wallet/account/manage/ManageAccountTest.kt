/*
 * Robolectric tests of ManageAccountActivity against a local GbWebServer started for one member's
 * auth id. Each test starts the server and runs the wallet status init before building the screen.
 * Then it checks which sections show for that member and which activity each row starts. One test
 * reaches the screen the way a user does: it follows MainActivity's savings deep link, clicks the
 * gear, and builds the screen from the intent that click started. The server field always holds
 * the running server, so tearDown can stop it.
 */
package com.solbetor.mobile.wallet.account.manage

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardActivity
import com.solbetor.mobile.wallet.clo.cardmanagement.list.ConnectedCardsActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** Manage account: opened by the savings tab's gear, its sections from the wallet status, its rows opening their screens. */
@RunWith(RobolectricTestRunner::class)
class ManageAccountTest {
    /**
     * Stays null until a test starts a server; open replaces it and tearDown stops whatever it
     * holds last.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    /**
     * A test may call this several times in a row. The previous server is stopped first, so only
     * one runs and the field always names the one tearDown must stop. The status init comes before
     * setup so the screen is built from this member's status.
     */
    private fun open(authId: String): ManageAccountActivity {
        server?.let(WalletTestKit::stopServer)
        server = WalletTestKit.startServer(authId)
        WalletTestKit.runWalletStatusInit()
        return Robolectric.buildActivity(ManageAccountActivity::class.java,
            ManageAccountActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
    }

    /**
     * Only BankRowView children count, so headers or other views in the container are skipped.
     * Each row becomes "description: status", for example "Everyday Checking: In use". A container
     * with no bank rows gives an empty list.
     */
    private fun ManageAccountActivity.bankRows() = findViewById<ViewGroup>(R.id.bankContainer).let { container ->
        (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<BankRowView>().map {
            it.findViewById<TextView>(R.id.bankDescription).text.toString() + ": " + it.findViewById<TextView>(R.id.bankStatus).text
        }
    }

    /**
     * True only for VISIBLE, so both INVISIBLE and GONE read as hidden; the parents' visibility is
     * not checked.
     */
    private fun View.shown() = visibility == View.VISIBLE

    @Test
    fun theSavingsTabsGearOpensManageAccountWhoseGasBackSettingsOpenCardManagement() {
        server = WalletTestKit.startServer("cara-auth")
        WalletTestKit.runWalletStatusInit()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("deep_link_uri", "solbetor://savings")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The savings content is looked up next, so the test waits until the backstack really
        // shows the Savings tab.
        WalletTestKit.waitFor { main.backstack.currentTag == "Savings" }
        // The search starts in savings_content so the button found is the one on the savings tab.
        main.findViewById<FrameLayout>(R.id.savings_content).findViewById<View>(R.id.manageAccountButton).performClick()
        // The click's posted work must run before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle()
        // MainActivity may start other activities during setup, so intents are drawn until one
        // targets ManageAccountActivity. The sequence ends when none is left, and first then
        // throws.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == ManageAccountActivity::class.java.name }

        // The screen is built from the gear's own intent, so any extras it carries reach the
        // screen.
        val activity = Robolectric.buildActivity(ManageAccountActivity::class.java, opened).setup().get()
        assertEquals("Cara Way", activity.findViewById<TextView>(R.id.manage_account_name_text_view).text.toString())
        assertEquals(listOf("Everyday Checking: In use"), activity.bankRows())
        assertEquals(true, activity.findViewById<View>(R.id.manageAccountPremiumButton).shown())
        assertEquals(true, activity.findViewById<View>(R.id.manageAccountGasBackContainer).shown())
        // the pay card is not activated yet: nothing to report lost
        assertEquals(false, activity.findViewById<View>(R.id.report_lost_stolen_damaged_card_button).shown())
        activity.findViewById<View>(R.id.gasBackSettings).performClick()
        assertEquals(ConnectedCardsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theSectionsFollowTheMembersCardBanksAndPrograms() {
        // With an activated card, the lost-card row shows while the gas-back and premium sections
        // hide, the reverse of the cara-auth member.
        val active = open("dee-auth")
        assertEquals(true, active.findViewById<View>(R.id.report_lost_stolen_damaged_card_button).shown())
        assertEquals(false, active.findViewById<View>(R.id.manageAccountGasBackContainer).shown())
        assertEquals(false, active.findViewById<View>(R.id.manageAccountPremiumButton).shown())
        // Pending main-thread work is drained before the click so it does not run in between.
        shadowOf(Looper.getMainLooper()).idle()
        active.findViewById<View>(R.id.reset_drived_id_button).performClick()
        val reset = shadowOf(active).nextStartedActivity
        assertEquals(ActivateCardActivity::class.java.name, reset.component?.className)
        // The reset row reuses the card activation screen; only the arg_mode extra tells it which
        // flow to run.
        assertEquals("reset_driver_id", reset.getStringExtra("arg_mode"))

        val verifying = open("ann-auth")
        assertEquals(listOf("Checking: Waiting for deposits"), verifying.bankRows())
        assertEquals(true, verifying.findViewById<View>(R.id.manageAccountShopYourWayButton).shown())
        val none = open("ben-auth")
        // A member with no bank loses the whole bank section, header included, not just its rows.
        assertEquals(false, none.findViewById<View>(R.id.bankHeader).shown())
    }
}
