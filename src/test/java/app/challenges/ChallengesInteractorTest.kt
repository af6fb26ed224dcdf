/*
 * Runs DefaultChallengesInteractor against the rule's local server. Each interactor() call builds
 * a fresh stack: route client, remote and in-memory local sources, repository, then the
 * interactor. The first test depends on order: it reads the store's list, activates ch-1, then
 * checks the status flow and a refetch with true as the first argument, so the activation has to
 * land before both reads.
 */
package app.challenges

import app.loyalty.challenges.DefaultChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.InMemoryChallengesLocalDataSource
import auth.ShopperAccount
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loyalty.AccountError
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import servers.LocalWebServices

/** A store's challenges for the signed-in shopper, activating one, through the interactor, repository and client, on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class ChallengesInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    private fun interactor(shopper: String?): DefaultChallengesInteractor {
        // The requester aims at the rule's host with shopper as its shopper. Null gives the
        // signed-out case, and the same value goes into ShopperAccount below.
        val api = DefaultChallengesApi(ChallengesRoutesApi(ShopperRequester("http://" + services.server.host(), shopper), httpClient, false, errorHandler))
        val repository = DefaultChallengesRepository(DefaultChallengesRemoteDataSource(api, days, config), InMemoryChallengesLocalDataSource(Dispatchers.IO))
        return DefaultChallengesInteractor(Dispatchers.IO, repository, unusedSession(), ShopperAccount(shopper))
    }

    /**
     * Any call on this proxy throws UnsupportedOperationException naming the method, so these
     * tests pass only while the interactor's calls here never reach the session.
     */
    @Suppress("UNCHECKED_CAST")
    private fun unusedSession() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(auth.AuthStateMachine::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as auth.AuthStateMachine<*, *, *>

    @Test
    fun theShopperSeesAStoresChallengesAndActivatesOne() = runBlocking {
        val challenges = interactor("shopper-1")
        val atStore = challenges.getChallengesByStoreId(false, "s-1").data!!
        assertEquals(listOf("ch-1" to ChallengeStatus.Available), atStore.map { it.challengeId to it.status })
        assertEquals("2027-03-01", atStore[0].endDateDisplay)
        // Progress is shown as three parts joined together, e.g. progressDisplay 0, delimiter /
        // and totalDisplay 3 give 0/3.
        assertEquals("0/3", atStore[0].progress.progressDisplay + atStore[0].progress.delimiter + atStore[0].progress.totalDisplay)

        assertEquals(Outcome.Success(Unit), challenges.activateChallenge("ch-1"))
        // first() takes the flow's current map, keyed by challenge id, which already holds
        // Activated without a refetch.
        assertEquals(ChallengeStatus.Activated, challenges.challengeStatuses().first()["ch-1"])
        assertEquals(ChallengeStatus.Activated, challenges.getChallengesByStoreId(true, "s-1").data!!.single().status)
    }

    @Test
    fun signedOutActivationIsRefused() = runBlocking {
        assertEquals(AccountError.Unauthorized, interactor(null).activateChallenge("ch-1").error)
    }
}
