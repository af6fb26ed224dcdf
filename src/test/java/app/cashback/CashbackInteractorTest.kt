/*
 * Runs the cash back interactor against the local server as shopper-1. Its account source sets the
 * payout email per test. A cash-out goes through and empties the balance only when that email is
 * present.
 */
package app.cashback

import app.shopper.account.ShopperAttributes
import auth.ShopperAccount
import auth.ZalteVoSource
import com.caltano.platform.feature.core.cashback.models.CashbackStatus
import failure.Failure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import servers.LocalWebServices

/** The shopper's cash back and a cash-out to their payout email, through the interactor, repository, remote source and clients, on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class CashbackInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    // the signed-in shopper's account with the payout email given
    private fun shopper(paypal: String?): ZalteVoSource = object : ZalteVoSource by ShopperAccount("shopper-1") {
        // Delegates everything else to ShopperAccount and overrides only the account read,
        // replacing the payout email and ignoring forceRefresh.
        override suspend fun getZalteVo(forceRefresh: Boolean) =
            Outcome.Success(account.zalteVo!!.let { it.copy(attributes = it.attributes.copy(paypalEmail = paypal)) })
    }

    private fun cashback(paypal: String?) = localCashback(services.server.host(), shopper(paypal))

    @Test
    fun theBalanceIsCashedOutToThePayoutEmail() = runBlocking {
        val cashback = cashback("ada@pay.example")
        val balance = cashback.getCashbackBalanceDetails().data!!
        assertEquals(listOf("$12.50", "$2.50"), listOf(balance.cashbackDisplay, balance.expiringSoonDisplay))
        // The $2.50 expiring soon is 250 cents, as the $12.50 balance is 1250 cents.
        assertEquals(250, balance.expiringSoonInCents)

        assertEquals(CashbackStatus.Pending, cashback.cashoutCashbackBalance().data!!.status)
        // After the pending cash-out, the balance reads as zero cents.
        assertEquals(0, cashback.getCashbackBalanceDetails().data!!.cashbackInCents)
    }

    @Test
    fun withoutAPayoutEmailNothingIsCashedOut() = runBlocking {
        val cashback = cashback(null)
        // With no payout email, the cash-out fails with Failure.Unknown and the full 1250-cent
        // balance stays.
        assertEquals(Failure.Unknown, cashback.cashoutCashbackBalance().error)
        assertEquals(1250, cashback.getCashbackBalanceDetails().data!!.cashbackInCents)
        assertEquals(false, cashback.isValidEmail("not-an-email"))
    }
}
