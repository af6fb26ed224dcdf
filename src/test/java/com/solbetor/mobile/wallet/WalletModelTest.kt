/*
 * Loads a member's wallet from the local server through the init task and checks the extension
 * functions the pay screens read on it. It also checks the new-bank-account modal built on that
 * wallet. loadWallet starts the server for the given auth id, runs init and returns whatever the
 * status provider then holds. The "cara-auth" wallet has GasBack, a verified bank and a card still
 * tagged initial. The "ann-auth" wallet is still waiting for micro deposits.
 */
package com.solbetor.mobile.wallet

import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.webservices.apis.availableAndPendingGasBack
import com.solbetor.mobile.common.webservices.apis.availableGasBack
import com.solbetor.mobile.common.webservices.apis.getMemberNumber
import com.solbetor.mobile.common.webservices.apis.hasActiveWexInstrument
import com.solbetor.mobile.common.webservices.apis.hasInactiveWexInstrument
import com.solbetor.mobile.common.webservices.apis.hasRedeemedGasBack
import com.solbetor.mobile.common.webservices.apis.hasVerifiedBankInstrument
import com.solbetor.mobile.common.webservices.apis.isPayMember
import com.solbetor.mobile.wallet.modals.NewBankAccountLinkedModalActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.GbWebServer

/** The wallet as the service answers it: the rules the pay screens read of it, and the new-bank-account modal. */
@RunWith(RobolectricTestRunner::class)
class WalletModelTest {
    /**
     * Null until loadWallet runs, so tearDown stops a server only when a test started one.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    /**
     * run yields its last expression, the provider's wallet, which is null if init stored nothing.
     */
    private fun loadWallet(authId: String) = run {
        server = WalletTestKit.startServer(authId)
        WalletTestKit.runWalletStatusInit()
        AppComponent.getInstance().walletStatusProvider.walletStatus
    }

    @Test
    fun newBankAccountModalNamesTheAccountInUse() {
        loadWallet("cara-auth")
        val modal = Robolectric.buildActivity(NewBankAccountLinkedModalActivity::class.java).setup().get()
        // The expected text uses the same string resource, so only the inserted account name
        // "Everyday Checking" is really checked.
        assertEquals(modal.getString(R.string.new_bank_account_linked_message, "Everyday Checking"),
            modal.findViewById<TextView>(R.id.message).text.toString())
        modal.findViewById<TextView>(R.id.primary_button).performClick()
        assertTrue(modal.isFinishing)
    }

    @Test
    fun gasBackAndMembershipRules() {
        val wallet = loadWallet("cara-auth")
        // the USD credit balance's sign is dropped; pending GasBack adds to it; lifetime above available means redeemed
        assertEquals("$12.50", wallet.availableGasBack())
        // Pending GasBack here is the $1.25 between the two strings: $12.50 available plus $1.25
        // pending gives $13.75.
        assertEquals("$13.75", wallet.availableAndPendingGasBack())
        assertTrue(wallet.hasRedeemedGasBack())
        assertEquals("RS-1042", wallet.getMemberNumber())
        // tags decide: the verified bank counts, the card still tagged initial is not active yet
        assertTrue(wallet.hasVerifiedBankInstrument())
        assertTrue(wallet.hasInactiveWexInstrument())
        assertFalse(wallet.hasActiveWexInstrument())
    }

    @Test
    fun waitingForMicroDepositsIsNotYetAPayMember() {
        val wallet = loadWallet("ann-auth")
        assertFalse(wallet.isPayMember())
        // With no pay membership the member number is the empty string rather than null.
        assertEquals("", wallet.getMemberNumber())
        assertFalse(wallet.hasVerifiedBankInstrument())
    }
}
