/*
 * Exercises DefaultCouponsInteractor from localCoupons against the rule's server, with one new
 * interactor per test. The map from observeCouponStates follows clipCoupon: a successful clip adds
 * the coupon as CLAIMED, while a failed or signed-out clip adds nothing. The last test stops the
 * server midway to show which reads the device copy answers.
 */
package app.coupons

import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import failure.Failure
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import servers.LocalWebServices

/** The coupons of the tenant for the signed-in shopper, through the interactor, repository and client, on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class CouponsInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    private fun interactor(shopper: String?) = localCoupons(services, shopper)

    @Test
    fun theShopperSeesTheCouponsInTheirStatesAndClipsOne() = runBlocking {
        val coupons = interactor("shopper-1")
        val all = coupons.getAllCoupons(null, null, null).data!!.coupons
        // c-100 arrives claimed and c-200 unclaimed, so c-200 is the one the test clips.
        assertEquals(listOf("c-100" to CouponState.CLAIMED, "c-200" to CouponState.UNCLAIMED), all.map { it.id to it.state })
        assertEquals("Oatly", all[0].brand)
        assertEquals("2027-01-31", all[0].expirationDate)

        assertEquals(Outcome.Success(Unit), coupons.clipCoupon("c-200", "c-200"))
        assertEquals(CouponState.CLAIMED, coupons.observeCouponStates().first()["c-200"])
        // After the clip the clipped list holds both, with the one already claimed first.
        assertEquals(listOf("c-100", "c-200"), coupons.getClippedCoupons(null).data!!.coupons.map { it.id })
    }

    @Test
    fun aCouponTheServiceDoesNotKnowIsNotClipped() = runBlocking {
        val coupons = interactor("shopper-1")
        // the service answers the activation with 404
        assertTrue(coupons.clipCoupon("c-999", "c-999") is Outcome.Failure)
        assertEquals(null, coupons.observeCouponStates().first()["c-999"])
    }

    @Test
    fun signedOutTheClipIsRefusedAndNoStateChanges() = runBlocking {
        val coupons = interactor(null)
        // Signed out, the error is Failure.Unknown and the state map stays empty.
        assertEquals(Failure.Unknown, coupons.clipCoupon("c-200", "c-200").error)
        assertEquals(emptyMap<String, CouponState>(), coupons.observeCouponStates().first())
    }

    @Test
    fun aProductsCouponsAreKeptOnTheDeviceUntilForced() = runBlocking {
        val coupons = interactor("shopper-1")
        assertEquals(listOf("c-100"), coupons.getQualifyingCoupons("p-1", false).data!!.coupons.map { it.id })
        services.server.stop()
        // With the server stopped, the unforced read still gives c-100 from the device copy, while
        // the forced read brings back no data.
        assertEquals(listOf("c-100"), coupons.getQualifyingCoupons("p-1", false).data!!.coupons.map { it.id })
        assertEquals(null, coupons.getQualifyingCoupons("p-1", true).data)
    }
}
