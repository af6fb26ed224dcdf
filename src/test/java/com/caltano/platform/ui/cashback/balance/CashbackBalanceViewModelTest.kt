package com.caltano.platform.ui.cashback.balance

import app.cashback.localCashback
import app.cashback.serializers.CashbackBalanceSerializer
import app.events.testViewModelDependencies
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthSession
import auth.AuthState
import auth.localZalteVoInteractor
import com.caltano.platform.ui.cashback.account.email.CashbackEmailArguments
import com.caltano.platform.ui.cashback.account.email.DefaultCashbackEmailViewModel
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/**
 * The cash back balance screen (the cash-out link's `CashbackScreen.Balance`): the shopper's balance from the local
 * platform server; without a PayPal email a cash-out asks for one (the email screen), with one it cashes out.
 */
@RunWith(RobolectricTestRunner::class)
class CashbackBalanceViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    private val session = MutableStateFlow<AuthState<AuthSession>>(
        AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE)))
    private val accounts by lazy { localZalteVoInteractor(services.server.host(), session) }
    private val cashback by lazy { localCashback(services.server.host(), accounts) }

    private fun balanceScreen() = DefaultCashbackBalanceViewModel(Dispatchers.Unconfined, testViewModelDependencies(), cashback, accounts).apply {
        attach(CashbackBalanceArguments)
        activate()
    }

    private fun DefaultCashbackBalanceViewModel.balance() = viewState.contentState as? ContentState.Balance

    @Test
    fun withoutAPaypalEmailACashOutAsksForOneAndWithItTheBalanceIsCashedOut() = runBlocking {
        val screen = balanceScreen()
        // the account and the balance come from the local server over the shared client: slow on a busy machine
        waitFor(30_000) { screen.balance()?.addPaypalAlertViewState != null }
        val balance = screen.balance()!!
        assertEquals("$12.50", balance.balanceText)
        assertEquals("$2.50 expiring soon", balance.expiringSoonAmountText)
        assertEquals("Add a PayPal email to cash out", balance.addPaypalAlertViewState!!.title)
        assertNull(balance.editPaypalEmailViewState)
        // as the React Native side gets it
        val json = Json.encodeToString(CashbackBalanceSerializer, screen.viewState)
        assertTrue(json, json.contains("\"contentType\":\"Balance\"") && json.contains("\"balanceText\":\"$12.50\""))

        balance.onCashOutButtonClicked()
        waitFor { screen.balance()?.addPaypalDialogViewState != null }
        val add = (screen.balance()!!.addPaypalDialogViewState as SwiftlyDialogViewState.ModalNoIcon).buttons.list.last()
        assertEquals("Add email", add.text)
        add.onClick()
        assertEquals(CashbackBalanceExternalEvent.DidClickAddPaypalEmail, withTimeout(5000) { screen.externalEvents.first() })
        assertNull(screen.balance()!!.addPaypalDialogViewState)

        // the router opens the email screen, where the shopper saves their PayPal email
        val email = DefaultCashbackEmailViewModel(cashback, Dispatchers.Unconfined, testViewModelDependencies()).apply {
            attach(CashbackEmailArguments)
            activate()
        }
        // the field takes input once the screen's load of the stored email has ended
        waitFor { email.viewState.textInputViewState !is SwiftlyTextInputViewState.Disabled }
        email.viewState.onEmailInputChanged("ada.pay@example.com")
        email.viewState.onSaveButtonClicked()
        waitFor { (screen.balance()?.editPaypalEmailViewState as? SwiftlyRowViewState.WithChevron)?.labelText == "ada.pay@example.com" }
        assertNull(screen.balance()!!.addPaypalAlertViewState)

        screen.balance()!!.onCashOutButtonClicked()
        waitFor { screen.viewState.contentState is ContentState.CashOutSuccess }
        assertEquals("Your cash back is on its way to ada.pay@example.com",
            (screen.viewState.contentState as ContentState.CashOutSuccess).emptyStateViewState.text)
        assertEquals("Cashed out", (screen.viewState.topBarViewState as SwiftlyTopBarViewState.Simple).title)
        assertEquals(0, cashback.getCashbackBalanceDetails().data!!.cashbackInCents)
    }

    @Test
    fun aCashOutTheServiceRefusesShowsTheErrorForAWhile() = runBlocking {
        // the session's account is loaded first, as at sign-in: a load still under way would overwrite the email saved next
        withTimeout(30_000) { accounts.accountFlow.first { it != null } }
        cashback.updateCashbackEmail("ada.pay@example.com")
        val stale = balanceScreen()
        val screen = balanceScreen()
        waitFor { stale.balance()?.editPaypalEmailViewState != null && screen.balance()?.editPaypalEmailViewState != null }
        // cashed out elsewhere: this screen's balance is stale and the service has nothing left to cash out
        stale.balance()!!.onCashOutButtonClicked()
        waitFor { stale.viewState.contentState is ContentState.CashOutSuccess }

        screen.balance()!!.onCashOutButtonClicked()
        waitFor { screen.balance()?.cashOutErrorAlertViewState != null }
        assertEquals("Your cash out did not go through", screen.balance()!!.cashOutErrorAlertViewState!!.title)
        assertEquals(SwiftlyButtonState.Active, screen.balance()!!.cashOutButtonViewState!!.state)
        waitFor(10_000) { screen.balance()?.cashOutErrorAlertViewState == null }
    }
}
