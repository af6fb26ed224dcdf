/*
 * Drives the phone-number tile end to end on Robolectric over a lazily built Koin graph. The graph
 * binds the tile's view model through RewardsFactory, a local account source and a session machine
 * over one shared session flow, and the platform server from LocalWebServices. The first test
 * walks the tile through its dialog: a short number is rejected, a valid one is saved, and the
 * test checks both the formatted display and the account body fetched straight from the server.
 * The second test flips the shared session to anonymous and asks the FeatureFlags-bound
 * PhoneInteractor for the number directly.
 */
package loyalty

import app.di3.RewardsFactory
import app.di9.Qualifiers
import app.events.ViewModelDependencies
import app.events.testViewModelDependencies
import app.phone.PhoneNumberFormatter
import app.phonekey.PhoneKeyTileEvent
import app.phonekey.PhoneKeyTileViewModel
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthSession
import auth.AuthState
import auth.AuthStateMachine
import auth.ZalteVoSource
import auth.localSessionMachine
import auth.localZalteVoInteractor
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.AccountSelfApi
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileArguments
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileContext
import com.syvinor.shake.waitFor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import phone.DefaultPhoneNumberFormatter
import phone.DefaultPhoneNumberValidator
import phone.FeatureFlags
import servers.LocalWebServices

/**
 * The phone-number tile (built by the loyalty graph's `RewardsFactory`) over the shopper's account on the local platform
 * server: a number typed in its dialog is checked, saved to the account and shown; a signed-out shopper has none.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * The account source and the session machine both read this one flow, so writing its value
     * changes what both of them see.
     */
    private val session = MutableStateFlow<AuthState<AuthSession>>(
        AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE)))

    /**
     * The graph is lazy, so it is built on first use inside a test, once the rule is running and
     * services.server can give its host.
     */
    private val koin by lazy {
        val accounts = localZalteVoInteractor(services.server.host(), session)
        val machine = localSessionMachine(session)
        koinApplication {
            modules(module {
                // Unconfined runs view model work on the calling thread until its first
                // suspension, so state changes follow closely on the intents that cause them.
                single<CoroutineDispatcher>(Qualifiers.viewModelDispatcherQualifier) { Dispatchers.Unconfined }
                single<ViewModelDependencies> { testViewModelDependencies() }
                single<ZalteVoSource> { accounts }
                single<AuthStateMachine<*, *, *>> { machine }
                single<PhoneNumberFormatter> { DefaultPhoneNumberFormatter() }
                // as the service module binds it
                factory<FeatureFlags> { PhoneInteractor(Dispatchers.IO, get(), get(), DefaultPhoneNumberValidator()) }
                // This is a factory, so each tile() call gets a new view model, and the second
                // tile in the first test must load the number from the account instead of reusing
                // state.
                factory<PhoneKeyTileViewModel>(definition = RewardsFactory)
            })
        }.koin
    }

    /**
     * Each call builds a new tile, attaches it with the Challenge context and activates it, which
     * starts the loading that the tests then wait for.
     */
    private fun tile() = koin.get<PhoneKeyTileViewModel>().apply {
        attach(PhoneKeyTileArguments(PhoneKeyTileContext.Challenge))
        activate()
    }

    /**
     * This is null until the info alert is in its neutral state, so waitFor can poll it before the
     * tile has loaded.
     */
    private fun PhoneKeyTileViewModel.info() = viewState.phoneNumberInfoViewState as? InContentAlertViewState.NeutralState
    /**
     * The cast throws unless the dialog is in its text-input form, so call this only once the
     * dialog is shown.
     */
    private fun PhoneKeyTileViewModel.input() = (viewState.dialogViewState as SwiftlyDialogViewState.ModalWithTextInput).inputState
    /**
     * Fetches shopper-1's account straight from the server, bypassing the tile, and returns the
     * raw body for text searches; the !! throws if the fetch gave no data.
     */
    private fun accountOnServer() = runBlocking {
        AccountSelfApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler).accountResourceSelf()
    }.data!!.body

    @Test
    fun theShopperSavesTheirNumberToTheirAccount() {
        val tile = tile()
        waitFor { tile.viewState.commonViewState.dataLoadState == LoadState.Loaded && tile.info() != null }
        assertEquals("Add your phone number to activate challenges", tile.info()!!.title)

        tile.viewState.phoneNumberInfoOnClick()
        waitFor { tile.viewState.showPhoneNumberDialog }
        // too short: refused before the account is asked
        tile.sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed("555-12"))
        // The refusal shows as an error state on the input while the dialog stays open.
        waitFor { tile.input() is SwiftlyTextInputViewState.Error }
        assertTrue(tile.viewState.showPhoneNumberDialog)
        // The account has no phone key yet, which shows that nothing was saved for the refused
        // number.
        assertFalse(accountOnServer().contains("\"phone\""))

        tile.sendIntent(PhoneKeyTileEvent.OnPhoneNumberDialogCtaPressed("415 555 0199"))
        waitFor { !tile.viewState.showPhoneNumberDialog }
        assertTrue(tile.viewState.showSuccessAlert)
        // The tile shows the formatter's form, so 415 555 0199 becomes (415) 555-0199, while the
        // account keeps the number exactly as typed, spaces included.
        assertEquals("(415) 555-0199", tile.info()!!.title)
        assertTrue(accountOnServer().contains("\"phone\":\"415 555 0199\""))

        // the next tile shows the number from the account
        val next = tile()
        waitFor { next.info()?.title == "(415) 555-0199" }
    }

    @Test
    fun aSignedOutShopperHasNoNumber() = runBlocking {
        // This is set before koin is first touched in this test, so the graph is built over a
        // session that is already anonymous.
        session.value = AuthState.AuthStateAnonymous(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))
        // The interactor is called without a tile; a signed-out shopper gets a Success holding
        // null rather than an error.
        assertEquals(outcome.Outcome.Success(null), koin.get<FeatureFlags>().getPhoneNumber())
    }
}
