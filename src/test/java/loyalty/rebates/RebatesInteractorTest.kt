/*
 * Exercises the client from localRebates against the seeded local server, once as shopper-1 and
 * once signed out. The signed-in case checks filtering by state, lookup by id, a clip, and how the
 * clip shows in the state flow and in later lists. The signed-out case checks that clipping is
 * refused while listing and lookup still work.
 */
package loyalty.rebates

import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loyalty.AccountError
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The shopper's rebates and a clip, through the interactor, repository, remote source and routes, on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class RebatesInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    private fun rebates(shopper: String?) = localRebates(services, shopper)

    @Test
    fun aClippedRebateMovesToTheClippedList() = runBlocking {
        val rebates = rebates("shopper-1")
        val open = listOf(RebateState.Available, RebateState.Clipped)
        // With Available and Clipped asked for, r-3 is left out because shopper-1's copy of it is
        // Redeemed, as the next lookup shows.
        assertEquals(listOf("r-1", "r-2"), rebates.getRebates(open, null, null, null, false).data!!.map { it.id })
        assertEquals(RebateState.Redeemed, rebates.getRebatesByIds(listOf("r-3")).data!!.single().state)

        assertEquals(true, rebates.clipRebate("r-1") is outcome.Outcome.Success)
        // The interactor's state map already holds the clip in its first emitted value.
        assertEquals(RebateState.Clipped, rebates.rebateStates.first()["r-1"])
        val clipped = rebates.getRebates(listOf(RebateState.Clipped), null, null, null, true).data!!
        assertEquals(listOf("r-1" to "Crunchy Co"), clipped.map { it.id to it.brand })
        // After its clip, r-1 no longer counts as Available, so only r-2 is returned here.
        assertEquals(listOf("r-2"), rebates.getRebates(listOf(RebateState.Available), "drinks", null, null, false).data!!.map { it.id })
    }

    @Test
    fun signedOutTheTenantsRebatesShowAndNoneIsClipped() = runBlocking {
        val rebates = rebates(null)
        // Without a shopper, the clip fails with AccountError.Unauthorized.
        assertEquals(AccountError.Unauthorized, rebates.clipRebate("r-1").error)
        val all = rebates.getRebates(listOf(RebateState.Available), null, null, null, false).data!!
        // Signed out, r-3 is listed as Available, so its Redeemed state earlier came from
        // shopper-1's account rather than the rebate itself.
        assertEquals(listOf("r-1", "r-2", "r-3"), all.map { it.id })
        assertEquals("$3.00", rebates.getRebateById("r-3").data!!.displayValue)
    }
}
