/*
 * Drives the cash back email view model against the local server. It creates the screen, waits for
 * its stored email to load, then types an invalid and then a valid address. The save button
 * follows validity, and saving shows a success alert. Finally the test reads the account back
 * through `AccountSelfApi` to confirm what the service stored.
 */
package com.caltano.platform.ui.cashback.account.email

import app.cashback.localCashback
import app.cashback.serializers.CashbackEmailSerializer
import app.events.testViewModelDependencies
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthSession
import auth.AuthState
import auth.localZalteVoInteractor
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.AccountSelfApi
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.syvinor.shake.waitFor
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
import servers.LocalWebServices

/**
 * The cash back email screen (the cash back router's `CashbackScreen.Email`): the shopper's PayPal email is checked as
 * typed and saved to their account on the local platform server.
 */
@RunWith(RobolectricTestRunner::class)
class CashbackEmailViewModelTest {
    /**
     * Each test method gets its own server rule.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Starts signed in as shopper-1. The token matches the "token-<user>" form the requester uses.
     */
    private val session = MutableStateFlow<AuthState<AuthSession>>(
        AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE)))

    /**
     * Creates the cash back service and account interactor against the server host and this
     * session. `Dispatchers.Unconfined` runs the model's work on the calling thread until its
     * first suspension. `attach` comes before `activate`, which starts the screen.
     */
    private fun screen(): DefaultCashbackEmailViewModel {
        val cashback = localCashback(services.server.host(), localZalteVoInteractor(services.server.host(), session))
        return DefaultCashbackEmailViewModel(cashback, Dispatchers.Unconfined, testViewModelDependencies()).apply {
            attach(CashbackEmailArguments)
            activate()
        }
    }

    @Test
    fun theShopperSavesTheirPaypalEmailToTheirAccount() {
        val screen = screen()
        // Assertions on the initial state are valid only once loading has finished.
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Loaded }
        // With no stored email, the field is empty and the save button is inactive.
        assertEquals("", screen.viewState.textInputViewState.value)
        assertEquals(SwiftlyButtonState.Inactive, screen.viewState.saveButtonViewState.state)

        // "ada@" is not a complete address, so the field turns to the error state while save stays
        // inactive.
        screen.viewState.onEmailInputChanged("ada@")
        waitFor { screen.viewState.textInputViewState is SwiftlyTextInputViewState.Error }
        // as the React Native side gets it
        val json = Json.encodeToString(CashbackEmailSerializer, screen.viewState)
        // The serialized state must keep both the screen title and the text as typed.
        assertTrue(json, json.contains("\"contentTitle\":\"Where should we send your cash back?\"") && json.contains("ada@"))
        assertEquals(SwiftlyButtonState.Inactive, screen.viewState.saveButtonViewState.state)

        // Typed in mixed case. It becomes valid, so save turns active.
        screen.viewState.onEmailInputChanged("Ada.Pay@Example.com")
        waitFor { screen.viewState.saveButtonViewState.state == SwiftlyButtonState.Active }
        screen.viewState.onSaveButtonClicked()
        // The success alert appears only once the save call has finished.
        waitFor { screen.viewState.alertViewState is InContentAlertViewState.SuccessState }
        assertEquals("Your email was saved", screen.viewState.alertViewState!!.message)

        // the shopper's account on the service holds it
        val account = runBlocking { AccountSelfApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler).accountResourceSelf() }
        assertTrue(account.data!!.body.contains("\"paypalEmail\":\"ada.pay@example.com\""))
    }
}
