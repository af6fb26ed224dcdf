/*
 * Shared fixtures for the composite screen tests. compositeDependencies swaps in a configuration
 * proxy answering four methods. The app configuration is answered only when one is passed;
 * otherwise that call throws like any unknown method. harborStores answers every store lookup with
 * one fixed open store. emptyAdSlot builds an ad view model from the same always-empty stubs the
 * ad test uses.
 */
package com.caltano.platform.presentation.ads

import ads.ScreenEventTracker
import ads2.SwiftlyAd
import ads3.AdImpressor
import ads3.IdentifiableImageSource
import app.batch.IdentifiableURLString
import app.batcher.CountedKey
import app.config.AppConfiguration
import app.config.ConfigProvider
import app.config.LoyaltyConfiguration
import app.config.PackageConfiguration
import app.config.ServiceEnvironmentConfiguration
import app.events.ViewModelDependencies
import app.events.testViewModelDependencies
import app.feature.ConfigRepository
import app.location.LatLong
import app.util2.AppLifecycleMonitor
import com.caltano.platform.domain.store.model.`StoreSummary$StoreStatus` as StoreStatus
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.objects.KmpList
import com.caltano.platform.util.AppLifecycle
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import outcome.Outcome
import store.detail.model.StoreDetail

/**
 * Test helpers for the composite screens: view-model dependencies whose configuration also answers the ad slots
 * (and the taxonomy's, when given), a store lookup that names every store "Harbor Market", and an ad slot whose
 * placement never fills (no ad server here).
 */
fun compositeDependencies(app: AppConfiguration? = null): ViewModelDependencies = testViewModelDependencies().copy(
    appConfigurationProvider = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        when (m.name) {
            "getLoyaltyConfig" -> LoyaltyConfiguration()
            "getAppConfig" -> app ?: throw UnsupportedOperationException(m.name)
            "getServiceEnvironmentConfig" -> ServiceEnvironmentConfiguration.prodEnvironment
            "getPackageConfig" -> PackageConfiguration("Shop", "app-1", "1.0", 1, false)
            else -> throw UnsupportedOperationException(m.name)
        }
    } as ConfigProvider,
)

val harborStores = object : ConfigRepository {
    // Gives the key unless it is empty, then the value: ("k", "x") gives "k", ("", "x") gives "x".
    // loadConfig echoes the requested id into an open store at 0,0.
    override fun resolveValue(key: String, value: String) = key.ifEmpty { value }
    override suspend fun loadConfig(id: String): Outcome<StoreDetail, failure.Failure> =
        Outcome.Success(StoreDetail(id, "Harbor Market", LatLong(0.0, 0.0), StoreStatus.OPEN, "3 Harbor Rd", "", null, null, emptyMap(), null, emptyList(), emptyList(), false))
}

/**
 * The view model comes back neither attached nor activated, so callers do both.
 */
internal fun emptyAdSlot(deps: ViewModelDependencies) = DefaultAdsViewModel(Dispatchers.Unconfined, deps, object : ScreenEventTracker {
    override suspend fun trackEvent(reportingName: String, screenName: ScreenName, propertyId: String, countFilter: CountedKey): Outcome<SwiftlyAd, failure.Failure> = Outcome.Success(SwiftlyAd.Empty)
    override suspend fun trackScreen(reportingName: String, screenName: ScreenName, propertyId: String?, sponsor: String?): Outcome<SwiftlyAd, failure.Failure> = Outcome.Success(SwiftlyAd.Empty)
}, object : AdImpressor {
    override suspend fun fetchImages(list: KmpList<IdentifiableURLString>, onImageFetched: (String) -> Unit): Outcome<KmpList<IdentifiableImageSource>, Any> = Outcome.Success(KmpList(emptyList()))
}, object : AppLifecycleMonitor {
    override val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND)
})
