/*
 * Checks the Shop Your Way stats screen and the unlink modal for the "ann-auth" member. Before
 * each test, setUp starts the local server and runs the wallet status init task, so the wallet is
 * already in the status provider. The stats test reads the formatted point values, then follows
 * the unlink tap to the modal, which is started for a result with request code 512. It feeds that
 * code back as the result. Modal tests build the modal through modal(), which advances the main
 * looper's clock one second so taps are accepted.
 */
package com.solbetor.mobile.wallet

import android.app.Activity
import android.os.Looper
import java.time.Duration
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.wallet.syw.stats.SywStatsActivity
import com.solbetor.mobile.wallet.syw.unlink.UnlinkModalActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** Shop Your Way stats and unlinking, for a member whose wallet the init task loaded from the local server. */
@RunWith(RobolectricTestRunner::class)
class ShopYourWayTest {
    private lateinit var server: GbWebServer

    @Before
    fun setUp() {
        server = WalletTestKit.startServer("ann-auth")
        // Order matters: the server must be up and stored in preferences before init loads the
        // wallet these screens read.
        WalletTestKit.runWalletStatusInit()
    }

    @After
    fun tearDown() = WalletTestKit.stopServer(server)

    @Test
    fun statsShowTheMembersPointsAndOpenTheUnlinkModal() {
        val activity = Robolectric.buildActivity(SywStatsActivity::class.java).setup().get()
        // Values come from the wallet loaded by init: points shown as a plain number, earnings
        // with a dollar sign and two decimals, expiry after "Expire on".
        assertEquals("2400", activity.findViewById<TextView>(R.id.currentPoints).text.toString())
        assertEquals("$31.20", activity.findViewById<TextView>(R.id.lifetimeEarnings).text.toString())
        assertEquals("Expire on 2027-01-31", activity.findViewById<TextView>(R.id.nextPointsExpirationCashback).text.toString())
        activity.findViewById<TextView>(R.id.unlink_account).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UnlinkModalActivity::class.java.name, started.intent.component!!.className)
        // 512 serves as the request code here and, just below, as the result code that makes the
        // stats screen finish.
        assertEquals(512, started.requestCode)
        // the modal reporting 512 back closes the stats
        shadowOf(activity).receiveResult(started.intent, 512, null)
        assertTrue(activity.isFinishing)
    }

    // the modal's buttons ignore taps in the first half second
    private fun modal() = Robolectric.buildActivity(UnlinkModalActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @Test
    fun unlinkingRemovesTheProgramAndOpensTheWallet() {
        val activity = modal()
        assertEquals("Unlinking ends your $0.05 per gallon Shop Your Way discount.",
            activity.findViewById<TextView>(R.id.unlinkModalBody).text.toString())
        activity.findViewById<TextView>(R.id.unlinkModalUnlinkButton).performClick()
        // The unlink request is answered asynchronously, so the test waits until a start has been
        // recorded before popping it.
        WalletTestKit.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val wallet = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, wallet.component!!.className)
        assertEquals("Savings", wallet.getStringExtra("extra_screen_to_show"))
        // the program is gone on the server: a second unlink is refused and the modal stays with an error
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<TextView>(R.id.unlinkModalUnlinkButton).performClick()
        // The container's alpha back at 1 is taken as the sign the refused request finished; after
        // that no new activity start may be recorded.
        WalletTestKit.waitFor { activity.findViewById<android.view.View>(R.id.unlinkModalContainer).alpha == 1f }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun backCancelsTheModal() {
        val activity = modal()
        activity.findViewById<TextView>(R.id.unlinkModalBackButton).performClick()
        // The back button sets RESULT_CANCELED, and the loaded wallet keeps its programs.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        assertTrue(AppComponent.getInstance().walletStatusProvider.walletStatus!!.programs!!.isNotEmpty())
    }
}
