/*
 * Starts a local web server as the cara-auth member, runs the wallet status init, and opens the
 * activate-card screen. Each test then types the card's last four digits and a driver id into the
 * screen's FourDigitEditText inputs. Matching digits and a numeric driver id lead to a
 * confirmation screen and an active wallet instrument. Other digits bring back the last-four
 * error. A driver id that is not all digits is flagged without activate ever being pressed.
 */
package com.solbetor.mobile.wallet

import android.view.View
import android.widget.EditText
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.webservices.apis.hasActiveWexInstrument
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardActivity
import com.solbetor.mobile.wallet.views.FourDigitEditText
import gbis.gbandroid.R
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
import servers.GbWebServer

/** Activating the pay card with the pay services: its last four digits, then a driver id; wrong digits send back. */
@RunWith(RobolectricTestRunner::class)
class CardActivationTest {
    /**
     * Nullable so that tearDown skips stopping when a test fails before openScreen has started the
     * server.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    private fun openScreen(): ActivateCardActivity {
        server = WalletTestKit.startServer("cara-auth")
        WalletTestKit.runWalletStatusInit()
        val intent = ActivateCardActivity.createIntent(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(ActivateCardActivity::class.java, intent).setup().get()
    }

    /**
     * Puts one digit in each box, starting with focus on the first; digits must be at most four
     * characters, or the index runs past the four boxes.
     */
    private fun ActivateCardActivity.type(field: Int, digits: String) {
        val input = findViewById<FourDigitEditText>(field)
        val edits = listOf(R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4).map { input.findViewById<EditText>(it) }
        edits[0].requestFocus()
        digits.forEachIndexed { i, digit -> edits[i].setText(digit.toString()) }
    }

    private fun ActivateCardActivity.shown(id: Int) = findViewById<View>(id).isShown

    @Test
    fun theCardsDigitsAndADriverIdActivateIt() {
        val screen = openScreen()
        assertTrue(screen.shown(R.id.lastFourInput))
        screen.type(R.id.lastFourInput, "0042")
        // Four digits in the first input reveal the driver id input.
        assertTrue(screen.shown(R.id.driverIdInput))
        screen.type(R.id.driverIdInput, "2468")
        screen.findViewById<View>(R.id.activateButton).performClick()
        // Waits for the server's answer to start the confirmation; peek leaves the intent in place
        // for nextStartedActivity to take.
        WalletTestKit.waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val confirmation = shadowOf(screen).nextStartedActivity
        // The confirmation receives its title as the title extra.
        assertEquals(screen.getString(R.string.wallet_create_driver_id_success), confirmation.getStringExtra("title"))
        // the wallet as the service answers it now has an active pay card
        assertTrue(AppComponent.getInstance().walletStatusProvider.walletStatus.hasActiveWexInstrument())
    }

    @Test
    fun anotherCardsDigitsGoBackToTheDigits() {
        val screen = openScreen()
        // 9999 still lets the test reach the driver id step; the error comes only after activate
        // is pressed.
        screen.type(R.id.lastFourInput, "9999")
        screen.type(R.id.driverIdInput, "2468")
        screen.findViewById<View>(R.id.activateButton).performClick()
        WalletTestKit.waitFor { screen.shown(R.id.lastFourError) }
        assertTrue(screen.shown(R.id.lastFourInput))
        // No confirmation screen was started.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(AppComponent.getInstance().walletStatusProvider.walletStatus.hasActiveWexInstrument())
    }

    @Test
    fun aDriverIdOfOtherThanDigitsIsRefusedOnTheSpot() {
        val screen = openScreen()
        screen.type(R.id.lastFourInput, "0042")
        // 12a4 is refused as it is typed, with no button press.
        screen.type(R.id.driverIdInput, "12a4")
        assertTrue(screen.shown(R.id.driverIdError))
    }
}
