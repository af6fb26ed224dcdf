/*
 * Opens the how-to-earn screen against a local wallet server chosen by an auth id and checks which
 * ways to earn it shows. open enables the nearby-offers feature, starts the server and runs the
 * wallet status init before building the activity. Whatever the screen reads during setup
 * therefore already reflects that member. tearDown stops the server kept in the field.
 */
package com.solbetor.mobile.savings.clo.howtoearn

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.feature.NearbyOffersFeature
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
import servers.GbWebServer

/** How to earn GasBack: the ways to earn as the member's wallet allows them; linking a card may close it. */
@RunWith(RobolectricTestRunner::class)
class HowToEarnTest {
    /**
     * Stays null until open runs, so tearDown does nothing for a test that started no server.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    private fun open(member: String): Activity {
        // These steps come before buildActivity because setup() builds the layout the assertions
        // then read.
        NearbyOffersFeature.enable()
        server = WalletTestKit.startServer(member)
        WalletTestKit.runWalletStatusInit()
        val intent = HowToEarnGasBackActivity.createIntent(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(HowToEarnGasBackActivity::class.java, intent).setup().get()
    }

    @Test
    fun withoutALinkedCardBothWaysShowAndLinkingACardClosesIt() {
        val screen = open("dee-auth")
        assertTrue(screen.findViewById<View>(R.id.earnOptionLayout).isShown)
        assertTrue(screen.findViewById<View>(R.id.secondWayLink).isShown)
        screen.findViewById<View>(R.id.secondWayLink).performClick()
        // The link click must start an activity for a result, and the shadow records both its
        // intent and its request code.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(10003, request.requestCode)
        // receiveResult routes back to the recorded request with 10003 as the result code and no
        // data, and the screen finishes on it.
        shadowOf(screen).receiveResult(request.intent, 10003, null)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aLinkedCardIsToldToActivateOffers() {
        val screen = open("cara-auth")
        // For this member the second way is hidden and the description switches to the
        // activate-offers text.
        assertFalse(screen.findViewById<View>(R.id.secondWayLink).isShown)
        assertEquals(screen.getString(R.string.savings_gasback_to_use_activate),
            screen.findViewById<TextView>(R.id.whatIsGasBackDescription).text.toString())
        screen.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(screen.isFinishing)
    }
}
