/*
 * Drives ViewModelWrapper the way the React Native side does. A view model is created by name
 * through a FeatureModule, given state and intents as JSON strings, and its updates are gathered
 * as JSON in states. The cashback email test checks the saved email on the server afterwards. The
 * rebates test checks child ids, child view states and external events on the parent. Each test
 * keeps the order create, send state, subscribe, activate, then intents, and ends with destroy.
 */
package reactnative.viewmodel

import app.cashback.binding.CashbackEmailBinding
import app.cashback.localCashback
import app.events.testViewModelDependencies
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthSession
import auth.AuthState
import auth.localZalteVoInteractor
import com.caltano.platform.framework.reactnative.ViewModelIds
import com.caltano.platform.framework.reactnative.ViewStateUpdate
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.AccountSelfApi
import com.caltano.platform.ui.cashback.account.email.DefaultCashbackEmailViewModel
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesSession
import com.caltano.platform.ui.loyalty.rebates.composite.rebatesGraph
import com.caltano.platform.ui.loyalty.rebates.composite.signedInShopper
import loyalty.viewmodels.RebatesListCompositeViewModelHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reactnative.feature.FeatureModule
import servers.LocalWebServices
import servers.waitFor
import java.util.Collections

/**
 * The React Native side's calls on the bridge (`ViewModelWrapper` over the handler set): a view model group created
 * by name, its arguments and intents sent as JSON, its view states received as JSON.
 */
@RunWith(RobolectricTestRunner::class)
class ViewModelWrapperTest {
    /**
     * Starts the local platform server per test; bridge() and the graph read its host.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * The session stays authenticated as shopper-1 for the whole test; the cashback interactor
     * reads it through localZalteVoInteractor.
     */
    private val session = MutableStateFlow<AuthState<AuthSession>>(
        AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE)))

    /**
     * Synchronized because update callbacks may add entries while waitFor reads the list from the
     * test thread.
     */
    private val states: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /**
     * The handler set holds only the cashback email binding. Its factory builds a
     * DefaultCashbackEmailViewModel on Dispatchers.Unconfined over cashback from the local server.
     */
    private fun bridge(): ViewModelWrapper {
        val cashback = localCashback(services.server.host(), localZalteVoInteractor(services.server.host(), session))
        val email = CashbackEmailBinding({ DefaultCashbackEmailViewModel(cashback, Dispatchers.Unconfined, testViewModelDependencies()) })
        return ViewModelWrapper(Dispatchers.Unconfined, viewModelManager = FeatureModule(setOf(email)))
    }

    /**
     * Decodes the newest update and returns its view state string. last() throws on an empty list,
     * which is why the first wait checks isNotEmpty before calling this.
     */
    private fun lastState(): String = Json.decodeFromString(ViewStateUpdate.serializer(), states.last()).viewState

    /**
     * Assumes createViewModel calls back before returning; otherwise created stays empty and
     * decoding throws.
     */
    private fun create(bridge: ViewModelWrapper, name: String): ViewModelIds {
        var created = ""
        bridge.createViewModel(name) { created = it }
        return Json.decodeFromString(ViewModelIds.serializer(), created)
    }

    @Test
    fun theReactNativeSideSavesThePaypalEmailTypedOnTheCashbackEmailScreen() {
        val bridge = bridge()
        val id = create(bridge, "CashbackEmailViewModel").viewModelId
        // A null state means the view model starts from nothing saved.
        bridge.sendState(id, null)
        bridge.subscribeToViewStateUpdates(id, {}) { states.add(it) }
        bridge.activateViewModel(id)
        // the field takes input once the screen's load of the stored email has ended
        waitFor { states.isNotEmpty() && lastState().contains("Where should we send your cash back?") && !lastState().contains(""""type":"Disabled"""") }

        // The email is typed in mixed case, and the wait below looks for its lowercased form in
        // the view state.
        bridge.sendIntent(id, """{"type":"OnCashbackEmailChanged","email":"Ada.Pay@Example.com"}""")
        waitFor { lastState().contains("ada.pay@example.com") }
        bridge.sendIntent(id, """{"type":"OnCashbackEmailSaveClicked"}""")
        waitFor { lastState().contains(""""alertViewState":{"type":"Success"""") }
        // the success alert reaches the React Native side with its text
        assertTrue(lastState().contains(""""message":"Your email was saved""""))
        // Each update carries the id of the view model that sent it.
        assertEquals(id, Json.decodeFromString(ViewStateUpdate.serializer(), states.last()).id)

        // Reads the account straight from the server to prove the save reached it. The stored
        // paypalEmail is the lowercased address, checked in the raw response body.
        val account = runBlocking { AccountSelfApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler).accountResourceSelf() }
        assertTrue(account.data!!.body.contains("\"paypalEmail\":\"ada.pay@example.com\""))
        bridge.destroyViewModel(id)
    }

    @Test
    fun theRebatesScreenGivesItsChildrenIdsAndAPressedRebateReachesTheReactNativeSide() {
        val graph = rebatesGraph(services, "shopper-1", RebatesSession(signedInShopper))
        // The rebates handler takes a lambda that resolves its view model from the graph, and it
        // is the only entry in the handler set.
        val bridge = ViewModelWrapper(Dispatchers.Unconfined, viewModelManager = FeatureModule(setOf(RebatesListCompositeViewModelHandler({ graph.get() }))))
        val ids = create(bridge, "RebatesListCompositeViewModel")
        // the rebates list and the cash back balance row, in that order
        assertEquals(2, ids.childrenIds.size)
        // External events arrive as JSON strings on the parent's id, kept apart from view states.
        val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
        bridge.sendState(ids.viewModelId, "{}")
        // Subscribes to the first child, the rebates list, while state and events go through the
        // parent id.
        bridge.subscribeToViewStateUpdates(ids.childrenIds[0], {}) { states.add(it) }
        bridge.subscribeToExternalEventUpdates(ids.viewModelId) { events.add(it) }
        bridge.activateViewModel(ids.viewModelId)
        // The rebate r-2 appears once the list has loaded from the server, and that update comes
        // from the child's id.
        waitFor { states.isNotEmpty() && lastState().contains("r-2") }
        assertEquals(ids.childrenIds[0], Json.decodeFromString(ViewStateUpdate.serializer(), states.last()).id)

        // The intent goes to the parent, and the event leaves on the parent's external events as a
        // RebateListCompositeDidClickRebate naming the same rebate.
        bridge.sendIntent(ids.viewModelId, """{"type":"OnRebateListCouponSelected","rebateId":"r-2"}""")
        waitFor { events.isNotEmpty() }
        assertEquals("""{"type":"RebateListCompositeDidClickRebate","rebateId":"r-2"}""", events.single())

        // Destroying the parent also removes its children, so sending state to a child id
        // afterwards must fail.
        bridge.destroyViewModel(ids.viewModelId)
        // the children go with their parent
        assertTrue(runCatching { bridge.sendState(ids.childrenIds[0], null) }.isFailure)
    }
}
