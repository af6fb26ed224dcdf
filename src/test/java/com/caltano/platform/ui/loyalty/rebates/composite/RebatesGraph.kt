/*
 * Builds a Koin graph of the rebates definitions over the rule's local server, so tests resolve
 * models the way the rebates factories wire them. File-level values, namely dependencies with
 * rebates and the cash back total enabled and a phone flag with no number on file, are shared by
 * every graph. Each call to rebatesGraph makes its own account and rebates client for the given
 * shopper. RebatesSession holds its auth state in a flow that a test can write to partway through.
 */
package com.caltano.platform.ui.loyalty.rebates.composite

import app.cashback.localCashback
import app.config.LoyaltyConfiguration
import app.config.RebatesConfiguration
import app.di3.RebatesCompositeFactory
import app.di3.RebatesFactory
import app.di3.RebatesVerticalWidgetFactory
import app.di3.RebatesWidgetFactory
import app.di9.Qualifiers
import app.events.ViewModelDependencies
import app.events.testViewModelDependencies
import app.rebates.widget.RebatesListCompositeWidgetViewModel
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import auth.ShopperAccount
import auth.ZalteVoSource
import cashbackstatus.CashbackBalanceStatusViewModel
import com.caltano.platform.ui.cashback.balancestatus.DefaultCashbackBalanceStatusViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import loyalty.progress.ProgressTracker
import loyalty.rebates.RebateClient
import loyalty.rebates.localRebates
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import outcome.Outcome
import rebateswidget.RebatesWidgetViewModel
import servers.LocalWebServices

private val dependencies = testViewModelDependencies(
    LoyaltyConfiguration(rebatesConfiguration = RebatesConfiguration(rebatesEnabled = true, showCashbackTotal = true)))

private val phone = object : phone.FeatureFlags {
    override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(null)
    override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
}

/** The session: signed in as shopper-1, anonymous, or still signing in. */
internal class RebatesSession(state: AuthState<ZalteVoAuthenticationData>) : AuthStateMachine<Any, ZalteVoAuthenticationData, failure.Failure> {
    /**
     * getState, refresh and reload all return the current value without any request, and
     * getStateFlow hands out this same flow, so collectors see each write.
     */
    val flow = MutableStateFlow(state)
    override fun getState() = flow.value
    override fun getStateFlow() = flow
    /**
     * getData always returns null.
     */
    override fun getData() = null
    override suspend fun refresh() = flow.value
    override suspend fun reload() = flow.value
}

/**
 * Signed in as shopper-1 with expiry Long.MAX_VALUE.
 */
internal val signedInShopper = AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))

/** The loyalty graph's rebates definitions over the local server, as the SDK's Koin graph holds them. */
internal fun rebatesGraph(services: LocalWebServices, shopper: String?, session: AuthStateMachine<*, *, *>): Koin = koinApplication {
    // One account is shared by the rebates client, the ZalteVoSource binding and the balance row's
    // cash back client.
    val account = ShopperAccount(shopper)
    modules(module {
        // Unconfined runs each model's coroutines on the calling thread until their first
        // suspension.
        single<CoroutineDispatcher>(Qualifiers.viewModelDispatcherQualifier) { Dispatchers.Unconfined }
        single<ViewModelDependencies> { dependencies }
        single<RebateClient> { localRebates(services, shopper, account) }
        single<ZalteVoSource> { account }
        single<phone.FeatureFlags> { phone }
        // Bound under AuthStateMachine<*, *, *>; a lookup must ask for that type to find it.
        single<AuthStateMachine<*, *, *>> { session }
        // no file holds the balance row's definition: declared as the rebates factories resolve it
        factory<CashbackBalanceStatusViewModel> {
            // Arguments: the qualified dispatcher, a graph binding, a cash back client on the
            // server's host for the shared account, and a last binding resolved by its parameter
            // type.
            DefaultCashbackBalanceStatusViewModel(get(Qualifiers.viewModelDispatcherQualifier), get(), localCashback(services.server.host(), account, shopper), get())
        }
        // factory definitions build a new instance on each get, so every resolved model gets its
        // own nested models.
        factory<ProgressTracker>(definition = RebatesFactory)
        factory<app.rebates.state.RebatesListCompositeViewModel>(definition = RebatesCompositeFactory)
        factory<RebatesWidgetViewModel>(definition = RebatesWidgetFactory)
        factory<RebatesListCompositeWidgetViewModel>(definition = RebatesVerticalWidgetFactory)
    })
}.koin
