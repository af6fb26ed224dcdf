package com.caltano.platform.ui.loyalty.coupons

import analytics.events.DefaultScreenTracker
import app.coupons.localCoupons
import app.deeplink2.LoyaltyNavigationRouter
import app.events.ViewModelDependencies
import app.nav.context.ContextManager
import app.rating.AppRatingInteractor
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import auth.ShopperAccount
import com.caltano.platform.ui.loyalty.rebates.DefaultRebatesListViewModel
import deeplink.DeeplinkNavigationRouter
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import loyalty.rebates.localRebates
import outcome.Outcome
import servers.LocalWebServices

/** An instance of [type] whose every call answers [answer] of the method's name. */
internal fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> answer(m.name) })

/**
 * The coupons-and-rebates list as its Koin definition builds it, over the coupons list and the rebates list of the
 * signed-in [shopper] on the local server (no phone number on file).
 */
fun localCouponsAndRebatesList(services: LocalWebServices, deps: ViewModelDependencies, shopper: String): CouponsAndRebatesListViewModel {
    val account = ShopperAccount(shopper)
    val session = proxy(AuthStateMachine::class.java) { AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData(shopper, "token", Long.MAX_VALUE)) }
    val phone = object : phone.FeatureFlags {
        override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(null)
        override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
    }
    val coupons = DefaultCouponsListViewModel(
        Dispatchers.Unconfined, session, deps, localCoupons(services, shopper),
        proxy(AppRatingInteractor::class.java) { throw UnsupportedOperationException(it) }, account,
    )
    val rebates = DefaultRebatesListViewModel(Dispatchers.Unconfined, deps, localRebates(services, shopper, account), account, phone)
    return CouponsAndRebatesListViewModel(Dispatchers.Unconfined, deps, coupons, rebates)
}

/** The coupons router the loyalty screens' events go to (no other flow is asked for). */
fun loyaltyRouter() = LoyaltyNavigationRouter(
    Dispatchers.Unconfined, proxy(ContextManager::class.java) { null }, proxy(DeeplinkNavigationRouter::class.java) { null },
    { error("store locator") }, { error("search") }, { error("ads") }, { error("products") }, { error("cash back") }, DefaultScreenTracker(),
)
