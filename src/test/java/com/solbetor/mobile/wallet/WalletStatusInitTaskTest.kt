/*
 * Runs the wallet status init task against the local server for three cases and checks the
 * returned queue and what the app component then holds. A signed-in member ends with the wallet in
 * the provider and a pay access token in the data manager. A signed-out member or the refused
 * "nobody" auth id leaves the provider's wallet null. The queue still reports complete in every
 * case.
 */
package com.solbetor.mobile.wallet

import com.solbetor.mobile.common.di.AppComponent
import io.solbetor.webservices.model.AccountStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.GbWebServer

/** The wallet status init task: the signed-in member's wallet is loaded at start for every wallet screen. */
@RunWith(RobolectricTestRunner::class)
class WalletStatusInitTaskTest {
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    @Test
    fun initLoadsTheSignedInMembersWallet() {
        server = WalletTestKit.startServer("ann-auth")
        // The returned TaskQueue tells whether the task reached its end through isComplete.
        val queue = WalletTestKit.runWalletStatusInit()
        assertTrue(queue.isComplete)
        val status = AppComponent.getInstance().walletStatusProvider.walletStatus!!
        assertEquals(AccountStatus.WAITING_FOR_MICRODEPOSITS, status.accountStatus)
        assertEquals("6789", status.instruments!!.single().lastDigits)
        // The pay access token is stored in the data manager alongside the wallet.
        assertEquals("pay-token-ann", AppComponent.getInstance().dataManagerDelegate.walletAccessToken)
    }

    @Test
    fun signedOutMemberHasNoWalletToLoad() {
        // With signed_in stored as false, init still completes but leaves the provider's wallet
        // null.
        server = WalletTestKit.startServer("ann-auth", signedIn = false)
        assertTrue(WalletTestKit.runWalletStatusInit().isComplete)
        assertNull(AppComponent.getInstance().walletStatusProvider.walletStatus)
    }

    @Test
    fun refusedWalletStillCompletesInit() {
        server = WalletTestKit.startServer("nobody")
        val queue = WalletTestKit.runWalletStatusInit()
        assertTrue(queue.isComplete)
        // A refused wallet is not counted as a failed task: failedTaskNames stays empty while the
        // wallet stays null.
        assertTrue(queue.failedTaskNames.isEmpty())
        assertNull(AppComponent.getInstance().walletStatusProvider.walletStatus)
    }
}
