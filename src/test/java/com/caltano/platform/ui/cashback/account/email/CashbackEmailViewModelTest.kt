package com.caltano.platform.ui.cashback.account.email

import app.cashback.CashbackRepositoryImpl
import app.cashback.DefaultCashbackInteractor
import app.events.testViewModelDependencies
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthSession
import auth.AuthState
import auth.localZalteVoInteractor
import cashback.remote.DefaultCashbackRemoteDataSource
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.consumer.api.AccountSelfApi
import com.caltano.platform.swiftlyservice.loyalty.api.CashoutRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesWalletRoutesApi
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.solbetor.mobile.common.utils.EmailValidator
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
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
    @get:Rule
    val services = LocalWebServices()

    private val session = MutableStateFlow<AuthState<AuthSession>>(
        AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE)))

    private fun screen(): DefaultCashbackEmailViewModel {
        val requester = ShopperRequester("http://" + services.server.host(), "shopper-1")
        val remote = DefaultCashbackRemoteDataSource(config, RebatesWalletRoutesApi(requester, httpClient, false, errorHandler), CashoutRoutesApi(requester, httpClient, false, errorHandler))
        val cashback = DefaultCashbackInteractor(CashbackRepositoryImpl(remote), EmailValidator, localZalteVoInteractor(services.server.host(), session))
        return DefaultCashbackEmailViewModel(cashback, Dispatchers.Unconfined, testViewModelDependencies()).apply {
            attach(CashbackEmailArguments)
            activate()
        }
    }

    @Test
    fun theShopperSavesTheirPaypalEmailToTheirAccount() {
        val screen = screen()
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Loaded }
        assertEquals("", screen.viewState.textInputViewState.value)
        assertEquals(SwiftlyButtonState.Inactive, screen.viewState.saveButtonViewState.state)

        screen.viewState.onEmailInputChanged("ada@")
        waitFor { screen.viewState.textInputViewState is SwiftlyTextInputViewState.Error }
        assertEquals(SwiftlyButtonState.Inactive, screen.viewState.saveButtonViewState.state)

        screen.viewState.onEmailInputChanged("Ada.Pay@Example.com")
        waitFor { screen.viewState.saveButtonViewState.state == SwiftlyButtonState.Active }
        screen.viewState.onSaveButtonClicked()
        waitFor { screen.viewState.alertViewState is InContentAlertViewState.SuccessState }
        assertEquals("Your email was saved", screen.viewState.alertViewState!!.message)

        // the shopper's account on the service holds it
        val account = runBlocking { AccountSelfApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler).accountResourceSelf() }
        assertTrue(account.data!!.body.contains("\"paypalEmail\":\"ada.pay@example.com\""))
    }
}
