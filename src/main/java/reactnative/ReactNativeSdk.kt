/*
 * Builds the shared dependency graph for the React Native bridge and exposes the calls the bridge
 * makes into it. configure starts the base SDK with a navigation configuration that has a no-op
 * listener and no entries. createConfiguration lists every module group in order, and
 * initializeSdk runs the base initialization before the resolved Initializer. Each remaining
 * public method resolves one object from Koin on every call. It then reads a value, pushes a value
 * under a qualifier, clears stores, or collects a flow into a caller's listener, and all of these
 * rely on the graph having been started.
 */
package reactnative

import analytics.AnalyticsLogger
import app.account2.AccountModuleProvider
import ads.di.AdsModules
import app.auth3.AccessTokenHolder
import app.auth3.SdkStringValueProvider
import app.di4.ServiceModules as CallbackModules
import app.di4.CallbackQualifiers
import cartmodule.CartModule
import app.di10.CartModuleProvider
import cashback.di.CashbackModules
import app.cashback.di.CashbackModuleProvider
import app.catalog.ProductCatalogModules
import category.di.CategoryModules
import app.challenges.ChallengeStore
import app.koin.commerce.CommerceModules
import app.common.CommonModules
import app.config.AppConfiguration
import app.config.AppModule
import app.config.RemoteValueSource
import app.di.BaseModules as CoreModules
import app.di6.CurrentStoreModule
import app.koin.DataModuleList
import di.DealModules
import app.di3.ExtendedModuleProvider
import app.loyalty.di.LoyaltyModules as ExtraModules
import app.module.ModuleFactory
import app.di12.FeatureModules
import app.analytics2.Initializer
import kmp.toKmpList
import loyalty.koin.LoyaltyModules
import app.koin.loyalty.LoyaltyModules as MembershipModules
import app.nav.context.NavigationConfig
import app.navigation2.NavigationModule
import app.phonekey.di.PhoneKeyTileModule
import app.di7.PlatformModules
import loyalty2.LoyaltyModules as PointsModules
import search.di.SearchModules
import app.di11.ModuleProvider
import app.bralevo.di.BraleVoModules as ReceiptModules
import app.bralevo.di3.BraleVoModules
import app.receiptupload.ReceiptUploadModules
import app.remotevalues.RemoteValueModule
import app.di6.ServiceModules as RewardModules
import app.sdk.BaseSdk
import search.di2.SearchModule
import app.di2.ServiceModule
import app.di.sessions.SessionModules
import config.di.ConfigModule
import app.shoppinglist.di.ShoppingModules
import app.shoppingcart.di.ShoppingCartModules
import app.storemodule.StoreModules
import app.stores.di.StoresModules
import app.di.viewing.ViewingModules
import app.viewmodel.ViewModelModules
import auth.AuthStateMachine
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.objects.KmpList
import org.koin.core.module.Module
import di.modules.BaseModules
import kotlinx.coroutines.flow.FlowCollector
import loyalty.rebates.RebateStore
import reactnative.viewmodel.ViewModelWrapper

public abstract class ReactNativeSdk : BaseSdk() {
    /**
     * This is a getter, not a stored field. Each access resolves the Initializer from Koin again,
     * so it can only be read once the graph holds one.
     */
    private val sdkInitializer: Initializer
        get() = getKoin().get()

    override fun initializeSdk() {
        // The base initialization runs first, and the Initializer is resolved and run only after
        // it returns.
        super.initializeSdk()
        sdkInitializer.initialize()
    }

    override fun createConfiguration(appConfiguration: AppConfiguration, navigationConfiguration: NavigationConfiguration): KmpList<Module> {
        // asSequence on the first list lets the remaining lists be appended with +. Each
        // provider's create call still runs while this expression is built, and toKmpList walks
        // the combined sequence once. Entries keep the written order and nothing is deduplicated,
        // so reordering changes what the container receives.
        return (
            BaseModules().modules.asSequence() +
                ServiceModule().getModules() +
                SessionModules().modules +
                BaseModules().modules +
                AppModule(appConfiguration).modules +
                DataModuleList().createModules() +
                CoreModules().getModules() +
                AccountModuleProvider().getModules() +
                CommonModules().modules +
                NavigationModule(navigationConfiguration).createModules() +
                RemoteValueModule(NullValueProvider()).createModules() +
                ViewModelModules().createViewModelModules() +
                CallbackModules().createModules() +
                PlatformModules().getModules() +
                ReceiptModules().createModules() +
                CashbackModuleProvider().createModules() +
                DealModules().modules +
                LoyaltyModules().loyaltyModules() +
                FeatureModules().modules() +
                CategoryModules().modules() +
                RewardModules().modules() +
                ExtendedModuleProvider().modules() +
                CurrentStoreModule().modules() +
                PointsModules().getModules() +
                SearchModule().modules +
                CashbackModules().getModules() +
                StoresModules().modules() +
                StoreModules().createModules() +
                SearchModules().modules() +
                ShoppingModules().createModules() +
                CartModuleProvider().createModules() +
                ViewingModules().createModules() +
                ProductCatalogModules().getModules() +
                CommerceModules().modules +
                ExtraModules().getModules() +
                AdsModules().modules +
                MembershipModules().modules +
                ModuleFactory().createModules() +
                ModuleProvider().getModules() +
                BraleVoModules().modules() +
                ConfigModule().modules +
                ReceiptUploadModules().modules() +
                CartModule().getModules() +
                ShoppingCartModules().modules() +
                PhoneKeyTileModule().modules()
            ).toKmpList()
    }

    /**
     * Called to clean up all runtime user data.
     */
    public suspend fun clearUserData() {
        // The steps run in sequence: the auth state machine is refreshed, then the challenge store
        // and the rebate store are cleared. An exception from any step propagates and skips the
        // steps after it.
        val stateMachine = getKoin().get<AuthStateMachine<*, *, *>>()
        stateMachine.refresh()
        val challengeStore = getKoin().get<ChallengeStore>()
        challengeStore.clear()
        val rebateStore = getKoin().get<RebateStore>()
        rebateStore.clear()
    }

    public fun getCurrentUserId(): String {
        // A null value comes back as an empty string, so callers cannot tell an unset id from an
        // empty one.
        return getKoin().get<AccessTokenHolder>(CallbackQualifiers.anonymousIdQualifier).value.orEmpty()
    }

    internal fun getSessionStore(): ViewModelWrapper {
        return getKoin().get()
    }

    public open fun configure(appConfiguration: AppConfiguration) {
        // Passes a NavigationConfiguration built from NoOpListener and two empty sets. A subclass
        // overrides this to prepare its own state and then calls it.
        super.start(appConfiguration = appConfiguration, navigationConfiguration = NavigationConfiguration(NoOpListener(), emptySet(), emptySet()))
    }

    public fun logEvent(eventType: String, parameters: Map<String, Any?>) {
        // The logger is resolved on each call and receives the event name and parameters
        // unchanged.
        getKoin().get<AnalyticsLogger>().log(eventType, parameters)
    }

    public fun setTelemetryUserId(requestId: String, telemetryUserId: String) {
        // Uses the same qualifier as getCurrentUserId and observeTelemetryUserId, and the request
        // id is passed through with the value.
        getKoin().get<SdkStringValueProvider>(CallbackQualifiers.anonymousIdQualifier)
            .setValue(requestId, telemetryUserId)
    }

    public fun setAuthToken(requestId: String, token: String) {
        // Uses tokenQualifier, the binding that observeAuthToken collects from.
        getKoin().get<SdkStringValueProvider>(CallbackQualifiers.tokenQualifier)
            .setValue(requestId, token)
    }

    public suspend fun onUserSessionUpdate(userId: String, sessionToken: String) {
    }

    public suspend fun observeTelemetryUserId(listener: (String) -> Unit) {
        // collect suspends for as long as the flow keeps running. This call does not return until
        // the flow completes or the calling coroutine is cancelled. UserIdCollector unwraps each
        // emitted RequestId to its string.
        getKoin().get<SdkStringValueProvider>(CallbackQualifiers.anonymousIdQualifier)
            .requestIdFlow
            .collect(UserIdCollector(listener))
    }

    public suspend fun observeAuthToken(listener: (String) -> Unit) {
        // Follows the same suspension rule as observeTelemetryUserId but reads the token-qualified
        // provider instead.
        getKoin().get<SdkStringValueProvider>(CallbackQualifiers.tokenQualifier)
            .requestIdFlow
            .collect(AuthTokenCollector(listener))
    }

    private class AuthTokenCollector(private val callback: (String) -> Unit) : FlowCollector<SdkStringValueProvider.RequestId> {
        /**
         * Passes only the string inside the RequestId to the callback, on the collecting
         * coroutine.
         */
        override suspend fun emit(value: SdkStringValueProvider.RequestId) {
            callback.invoke(value.value)
        }
    }

    private class UserIdCollector(private val callback: (String) -> Unit) : FlowCollector<SdkStringValueProvider.RequestId> {
        override suspend fun emit(value: SdkStringValueProvider.RequestId) {
            callback.invoke(value.value)
        }
    }

    /**
     * Overrides nothing from NavigationConfig. It only fills the listener slot in configure.
     */
    private class NoOpListener : NavigationConfig

    // Remote value source that never provides a value
    private class NullValueProvider : RemoteValueSource {
        override fun getString(key: String): String? {
            return null
        }

        override fun getInt(key: String): Int? {
            return null
        }

        override fun getBoolean(key: String): Boolean? {
            return null
        }
    }
}
